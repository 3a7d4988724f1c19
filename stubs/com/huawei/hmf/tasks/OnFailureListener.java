/*
 * Stand-in for Huawei's task library (com.huawei.hmf:tasks): called with the exception a task
 * failed with.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
