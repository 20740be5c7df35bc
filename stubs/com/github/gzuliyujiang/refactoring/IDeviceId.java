// Stand-in for the OAID library's IDeviceId (package com.github.gzuliyujiang.refactoring): the members
// DeviceUtil.InitOAID calls.
package com.github.gzuliyujiang.refactoring;

public interface IDeviceId {
    boolean supportOAID();

    void doGet(IOAIDGetter getter);
}
