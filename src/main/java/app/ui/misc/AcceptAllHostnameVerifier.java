package app.ui.misc;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Every call is delegated to the platform verifier, so verify returns exactly what the platform
 * decides.
 */
public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    // platform verifier, taken before this class could be installed as the default
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(s, sslSession);
    }

}
