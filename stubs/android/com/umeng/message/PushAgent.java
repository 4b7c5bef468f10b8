// Stand-in for the Umeng push SDK (not served by any registry): a plain push service. One agent
// per process keeps whether push is enabled, the intent service class the app names, and a device
// token generated on this device when push is first enabled; a message handed to it is delivered
// to that service.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class PushAgent {

    private static PushAgent instance;

    private boolean enabled;
    private Class<?> pushIntentServiceClass;
    private String registrationId;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Turns push on; the first time, a device token is made for this installation. */
    public synchronized void enable() {
        enabled = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** Turns push off. The device token is kept, as a real registration would be. */
    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /** The service that would receive push messages. */
    public synchronized void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /** Delivers a message as the push channel would: while push is on, starts the app's intent service with its body under "body". */
    public synchronized void deliver(Context context, String body) {
        if (enabled) {
            context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", body));
        }
    }

    /** The device token, or null while push has never been enabled. */
    public synchronized String getRegistrationId() {
        return registrationId;
    }
}
