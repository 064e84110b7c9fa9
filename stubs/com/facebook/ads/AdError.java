// Stand-in for the Facebook Audience Network SDK (not served by a registry): an ad's load error.
package com.facebook.ads;

/**
 * Carries only a message, while the SDK's AdError also has getErrorCode().
 */
public class AdError {
    public String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
