// Stand-in for the DianJin ad and activation SDK, which no registry serves.
package com.nd.dianjin.listener;

public interface AppActivatedListener {
	void onAppActivatedResponse(int resultCode);
}
