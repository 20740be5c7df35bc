// Stand-in for the OAID library's DeviceID (package com.github.gzuliyujiang.refactoring). Only with(Context)
// is called. Like a device without an OAID provider, it reports OAID unsupported unless a test set one.
// Test hook: DeviceID.setOAID(String): non-null makes supportOAID() true and doGet answer that id;
// null (the start state) makes it unsupported.
package com.github.gzuliyujiang.refactoring;

import android.content.Context;

public final class DeviceID {
    private static volatile String oaid;

    private DeviceID() {
    }

    public static IDeviceId with(Context context) {
        final String id = oaid;
        return new IDeviceId() {
            @Override
            public boolean supportOAID() {
                return id != null;
            }

            @Override
            public void doGet(IOAIDGetter getter) {
                if (id != null) {
                    getter.onOAIDGetComplete(id);
                } else {
                    getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported"));
                }
            }
        };
    }

    public static void setOAID(String id) {
        oaid = id;
    }
}
