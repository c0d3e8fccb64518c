// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the push SDK is not served).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
