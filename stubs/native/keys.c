/*
 * Stand-in for the native key libraries libtgsdk.so (com.torrivel.encrypt.Encrypter) and
 * libyipaiSDK.so (com.torrivel.library.jni.EncryptUtils), which are not in the tree.
 * Each key is read from an environment variable (YIPAI_DEBUG_KEY1, YIPAI_DEBUG_KEY2,
 * YIPAI_RELEASE_KEY1, YIPAI_RELEASE_KEY2), the same setting the server stand-in reads.
 * Built twice by build/android.sh, once per library (-DLIB_tgsdk / -DLIB_yipaiSDK).
 */
#include <jni.h>
#include <stdlib.h>

#ifdef LIB_tgsdk
#define KEY_FN(name) Java_com_torrivel_encrypt_Encrypter_##name
#else
#define KEY_FN(name) Java_com_torrivel_library_jni_EncryptUtils_##name
#endif

static jstring key(JNIEnv *env, const char *var) {
    const char *value = getenv(var);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL KEY_FN(getDebugKey1)(JNIEnv *env, jclass cls) { return key(env, "YIPAI_DEBUG_KEY1"); }
JNIEXPORT jstring JNICALL KEY_FN(getDebugKey2)(JNIEnv *env, jclass cls) { return key(env, "YIPAI_DEBUG_KEY2"); }
JNIEXPORT jstring JNICALL KEY_FN(getReleaseKey1)(JNIEnv *env, jclass cls) { return key(env, "YIPAI_RELEASE_KEY1"); }
JNIEXPORT jstring JNICALL KEY_FN(getReleaseKey2)(JNIEnv *env, jclass cls) { return key(env, "YIPAI_RELEASE_KEY2"); }
