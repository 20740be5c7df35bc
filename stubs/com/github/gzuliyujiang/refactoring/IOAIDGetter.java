// Stand-in for the OAID library's IOAIDGetter (a renamed copy of com.github.gzuliyujiang's Android_CN_OAID,
// package com.github.gzuliyujiang.refactoring): the answer of IDeviceId.doGet.
package com.github.gzuliyujiang.refactoring;

public interface IOAIDGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
