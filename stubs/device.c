/*
 * Stand-in for the phone's firmware: the natives that the extension classes call, for a JVM.
 * Loaded with -agentpath, so HotSpot finds the Java_... functions here, as the phone's VM has
 * its firmware's natives built in. It prints what the device does as "[device] ..." lines.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <zlib.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return 0;
}

/* Declares the native N of class C (its package and name, as in mpns_PushReceiver). */
#define NATIVE(type, C, N, ...) \
    JNIEXPORT type JNICALL Java_com_samsung_##C##_##N(JNIEnv *env, jobject self, ##__VA_ARGS__)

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

/* Milliseconds since 1970. */
static jlong device_time(void)
{
    struct timeval now;
    gettimeofday(&now, NULL);
    return (jlong)now.tv_sec * 1000 + now.tv_usec / 1000;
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

NATIVE(void, io_NativeExtEvent, ffsSync)
{
    device_print(env, "ffs sync");
}

/* A C copy of s, or NULL when s is null; the caller frees it. */
static char *device_string(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* A table kept in memory: rows found by key, and by value where one is given. */
struct row { char *key; char *value; char *extra; jlong stamp; };
struct table { struct row *rows; int count; };

static int table_find(struct table *t, const char *key, const char *value)
{
    for (int i = 0; key && i < t->count; i++)
        if (strcmp(t->rows[i].key, key) == 0 && (value == NULL || strcmp(t->rows[i].value, value) == 0))
            return i;
    return -1;
}

static int table_find_string(JNIEnv *env, struct table *t, jstring jkey)
{
    char *key = device_string(env, jkey);
    int i = table_find(t, key, NULL);
    free(key);
    return i;
}

/* The row found by key and value, added with copies of them when it is not there. */
static struct row *table_put(struct table *t, const char *key, const char *value)
{
    int i = table_find(t, key, value);
    if (i < 0) {
        t->rows = realloc(t->rows, (t->count + 1) * sizeof *t->rows);
        i = t->count++;
        t->rows[i] = (struct row){ strdup(key), value ? strdup(value) : NULL, NULL, 0 };
    }
    return &t->rows[i];
}

static void table_remove(struct table *t, int i)
{
    free(t->rows[i].key);
    free(t->rows[i].value);
    free(t->rows[i].extra);
    memmove(t->rows + i, t->rows + i + 1, (--t->count - i) * sizeof *t->rows);
}

/* com.samsung.chaton.Contact and ContactList: the phone book */

static struct table phonebook; /* key: chaton id, value: phone number, stamp: when it was set */
static unsigned char *items; /* the contact list's JSON, or its gzip */
static jsize items_length;

NATIVE(jboolean, chaton_Contact, setUserToPhoneBook0, jstring jchatonid, jstring jnumber, jboolean bAdd)
{
    char *chatonid = device_string(env, jchatonid), *number = device_string(env, jnumber);
    jboolean done = chatonid && number && *chatonid && *number;
    if (done && bAdd) {
        table_put(&phonebook, chatonid, number)->stamp = device_time();
    } else if (done) {
        int i = table_find(&phonebook, chatonid, number);
        if ((done = i >= 0))
            table_remove(&phonebook, i);
    }
    free(chatonid);
    free(number);
    return done;
}

NATIVE(jboolean, chaton_Contact, getUserFromPhoneBook0, jstring jchatonid, jstring jnumber)
{
    char *chatonid = device_string(env, jchatonid), *number = device_string(env, jnumber);
    jboolean found = number && table_find(&phonebook, chatonid, number) >= 0;
    free(chatonid);
    free(number);
    return found;
}

NATIVE(jint, chaton_ContactList, getContactList0, jlong timestamp)
{
    jint count = 0;
    for (int i = 0; i < phonebook.count; i++)
        count += phonebook.rows[i].stamp >= timestamp;
    return count;
}

static void items_append(const char *text)
{
    size_t length = strlen(text);
    items = realloc(items, items_length + length);
    memcpy(items + items_length, text, length);
    items_length += length;
}

NATIVE(void, chaton_ContactList, finalize_12)
{
    free(items);
    items = NULL;
    items_length = 0;
}

NATIVE(jint, chaton_ContactList, getJSONItemsLength0, jint count, jlong timestamp)
{
    Java_com_samsung_chaton_ContactList_finalize_12(env, self);
    items_append("[");
    for (int i = 0; i < phonebook.count && count > 0; i++) {
        if (phonebook.rows[i].stamp < timestamp)
            continue;
        items_append(items_length > 1 ? ",{\"chatonid\":\"" : "{\"chatonid\":\"");
        items_append(phonebook.rows[i].key);
        items_append("\",\"phonenumber\":\"");
        items_append(phonebook.rows[i].value);
        items_append("\"}");
        count--;
    }
    items_append("]");
    return items_length;
}

NATIVE(jint, chaton_ContactList, getGZipJSONItemsLength0, jint count, jlong timestamp)
{
    Java_com_samsung_chaton_ContactList_getJSONItemsLength0(env, self, count, timestamp);
    z_stream stream = { 0 };
    deflateInit2(&stream, Z_DEFAULT_COMPRESSION, Z_DEFLATED, 31, 8, Z_DEFAULT_STRATEGY);
    uLong bound = deflateBound(&stream, items_length);
    unsigned char *gzip = malloc(bound);
    stream.next_in = items;
    stream.avail_in = items_length;
    stream.next_out = gzip;
    stream.avail_out = bound;
    deflate(&stream, Z_FINISH);
    deflateEnd(&stream);
    free(items);
    items = gzip;
    items_length = stream.total_out;
    return items_length;
}

/* Copies the buffer that the last ...Length0 call built into buff; true when it fits. */
static jboolean items_copy(JNIEnv *env, jbyteArray buff)
{
    if ((*env)->GetArrayLength(env, buff) < items_length)
        return JNI_FALSE;
    (*env)->SetByteArrayRegion(env, buff, 0, items_length, (const jbyte *)items);
    return JNI_TRUE;
}

NATIVE(jboolean, chaton_ContactList, getJSONItems0, jbyteArray buff)
{
    return items_copy(env, buff);
}

NATIVE(jboolean, chaton_ContactList, getGZipJSONItems0, jbyteArray buff)
{
    return items_copy(env, buff);
}

/* com.samsung.chaton.Push: the display-contents setting */

static jboolean display_contents;

NATIVE(jboolean, chaton_Push, setDisplayContents0, jboolean bOn)
{
    display_contents = bOn;
    return JNI_TRUE;
}

NATIVE(jboolean, chaton_Push, getDisplayContents0)
{
    return display_contents;
}

/* com.samsung.mpns.PushReceiver: the client polls while at least one app is registered */

static struct table mpns; /* key: app id, value: its user */
static char mpns_token[32]; /* made when polling starts */

static jboolean mpns_register(JNIEnv *env, jstring jappid, jstring juser)
{
    char *appid = device_string(env, jappid);
    jboolean done = appid && *appid;
    if (done) {
        if (mpns.count == 0)
            snprintf(mpns_token, sizeof mpns_token, "token-%lld", (long long)device_time());
        struct row *row = table_put(&mpns, appid, NULL);
        free(row->value);
        row->value = device_string(env, juser);
    }
    free(appid);
    return done;
}

NATIVE(jboolean, mpns_PushReceiver, register0, jstring appid)
{
    return mpns_register(env, appid, NULL);
}

NATIVE(jboolean, mpns_PushReceiver, registerWithUser0, jstring appid, jstring user)
{
    return mpns_register(env, appid, user);
}

NATIVE(jboolean, mpns_PushReceiver, deregister0, jstring appid)
{
    int i = table_find_string(env, &mpns, appid);
    if (i >= 0)
        table_remove(&mpns, i);
    return i >= 0;
}

NATIVE(jboolean, mpns_PushReceiver, isAppRegistered0, jstring appid)
{
    return table_find_string(env, &mpns, appid) >= 0;
}

NATIVE(jboolean, mpns_PushReceiver, isPolling0)
{
    return mpns.count > 0;
}

NATIVE(jboolean, mpns_PushReceiver, isStopped0)
{
    return mpns.count == 0;
}

NATIVE(jint, mpns_PushReceiver, notPollingReason0)
{
    return mpns.count > 0 ? 0 : 1;
}

NATIVE(jstring, mpns_PushReceiver, notPollingReasonDescription0)
{
    return mpns.count > 0 ? NULL : (*env)->NewStringUTF(env, "no application registered");
}

NATIVE(jstring, mpns_PushReceiver, getToken0)
{
    return mpns.count > 0 ? (*env)->NewStringUTF(env, mpns_token) : NULL;
}

/* com.samsung.spp.PushReceiver: the client answers a (de)registration on the caller's queue */

static struct table spp; /* key: app id, value: its registration id, extra: its user data */
static int spp_registrations;

NATIVE(jint, spp_PushReceiver, register0, jstring jappID, jint qid)
{
    char *appID = device_string(env, jappID);
    jint result = appID && *appID; /* REGISTER_FAIL or REGISTER_SUCCESS */
    if (result && table_find(&spp, appID, NULL) < 0) {
        char regid[32];
        snprintf(regid, sizeof regid, "regid-%d", ++spp_registrations);
        table_put(&spp, appID, regid);
        device_post(env, qid, (jint[]){ 1, 1 }, 2);
        result = -5; /* REGISTER_WOULD_BLOCK */
    }
    free(appID);
    return result;
}

NATIVE(jint, spp_PushReceiver, deregister0, jstring appID, jint qid)
{
    int i = table_find_string(env, &spp, appID);
    if (i < 0)
        return 0; /* REGISTER_FAIL */
    table_remove(&spp, i);
    device_post(env, qid, (jint[]){ 0, 1 }, 2);
    return -5; /* REGISTER_WOULD_BLOCK */
}

NATIVE(jboolean, spp_PushReceiver, isRegistered0, jstring appID)
{
    return table_find_string(env, &spp, appID) >= 0;
}

NATIVE(jstring, spp_PushReceiver, getRegid0, jstring appID)
{
    int i = table_find_string(env, &spp, appID);
    return i < 0 ? NULL : (*env)->NewStringUTF(env, spp.rows[i].value);
}

NATIVE(jboolean, spp_PushReceiver, setUserdata0, jstring appID, jstring userData)
{
    int i = table_find_string(env, &spp, appID);
    if (i < 0)
        return JNI_FALSE;
    free(spp.rows[i].extra);
    spp.rows[i].extra = device_string(env, userData);
    return JNI_TRUE;
}

/* com.samsung.util.AudioClip and Vibration: the sound and the vibrator */

static jint audio_handles;

NATIVE(jboolean, util_AudioClip, supported)
{
    return JNI_TRUE;
}

NATIVE(jboolean, util_AudioClip, TypeCheck, jint type)
{
    return type >= 0 && type <= 3;
}

NATIVE(jint, util_AudioClip, play0, jbyteArray data, jint length, jint type, jint offset, jint volume, jint loopCount)
{
    jint played = data == NULL ? 0 : length, shown = played < 8 ? played : 8;
    jbyte first[8];
    char hex[17] = "";
    if (shown > 0)
        (*env)->GetByteArrayRegion(env, data, offset, shown, first);
    for (int i = 0; i < shown; i++)
        sprintf(hex + 2 * i, "%02x", (unsigned char)first[i]);
    device_print(env, "play %d bytes %s type %d volume %d loop %d handle %d",
        played, hex, type, volume, loopCount, ++audio_handles);
    return audio_handles;
}

NATIVE(jint, util_AudioClip, stop0, jint dataHandler)
{
    device_print(env, "stop %d", dataHandler);
    return 0;
}

NATIVE(void, util_AudioClip, pause0)
{
    device_print(env, "pause");
}

NATIVE(void, util_AudioClip, resume0, jint volume)
{
    device_print(env, "resume volume %d", volume);
}

NATIVE(void, util_AudioClip, beep, jint frequency)
{
    device_print(env, "beep %d Hz", frequency);
}

NATIVE(jboolean, util_Vibration, supported)
{
    return JNI_TRUE;
}

NATIVE(void, util_Vibration, start, jint time, jint strength)
{
    device_print(env, "vibrate %d ms strength %d", time, strength);
}

NATIVE(void, util_Vibration, stop)
{
    device_print(env, "vibration stop");
}
