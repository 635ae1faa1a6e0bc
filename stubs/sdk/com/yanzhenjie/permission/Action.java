// Stand-in for AndPermission's Action (com.yanzhenjie:permission); the registry does not serve it.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
