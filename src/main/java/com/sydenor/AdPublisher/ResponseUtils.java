/*
 * Helpers for the ad server's protocol: the MD5 verifier, parsing an XML answer and reading an
 * element's text, each returning null instead of throwing.
 */
package com.sydenor.AdPublisher;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ResponseUtils
{
  // the verifier: lower-case hex MD5 of the text
  public static String sign(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest)
        hex.append(String.format("%02x", b));
      return hex.toString();
    } catch (Exception e) {
      Logger.error("DTN.AdPublisher", "sign error:" + e.getMessage());
      return null;
    }
  }

  public static Document parseXml(String response) {
    try {
      // A null or malformed response ends in the catch, so callers only need to test for null.
      return DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(response.getBytes("UTF-8")));
    } catch (Exception e) {
      return null;
    }
  }

  public static String getNodeText(NodeList nodes) {
    if (nodes == null || nodes.getLength() == 0)
      return null;
    // Only the first matching element counts.
    return nodes.item(0).getTextContent();
  }
}
