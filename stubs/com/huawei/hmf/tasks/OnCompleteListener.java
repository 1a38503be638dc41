// Stand-in for the HMS SDK (not served by any registry here): task completion callback.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
