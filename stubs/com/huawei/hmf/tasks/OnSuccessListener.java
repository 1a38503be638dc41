// Stand-in for the HMS SDK (not served by any registry here): task success callback.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
