/*
 * Stand-in for the phone's firmware: the natives that the extension classes call, for a JVM.
 * Loaded with -agentpath, so HotSpot finds the Java_... functions here, as the phone's VM has
 * its firmware's natives built in. It prints what the device does as "[device] ..." lines.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return 0;
}

/* Prints "[device] " and the formatted text through System.out, looked up at each call. */
static void device_print(JNIEnv *env, const char *format, ...)
{
    char line[512] = "[device] ";
    va_list args;
    va_start(args, format);
    vsnprintf(line + 9, sizeof line - 9, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Posts the event values[0..length-1] to queue qid. */
static void device_post(JNIEnv *env, jint qid, const jint *values, jsize length)
{
    jintArray event = (*env)->NewIntArray(env, length);
    (*env)->SetIntArrayRegion(env, event, 0, length, values);
    jclass receiver = (*env)->FindClass(env, "com/jblend/io/NativeExtEventReceiver");
    (*env)->CallStaticVoidMethod(env, receiver,
        (*env)->GetStaticMethodID(env, receiver, "post", "(I[I)V"), qid, event);
}

/* com.samsung.io.NativeExtEvent */

JNIEXPORT void JNICALL Java_com_samsung_io_NativeExtEvent_ffsSync(JNIEnv *env, jclass cls)
{
    device_print(env, "ffs sync");
}
