/*
 * Stand-in for the native 4GBioDriver library, which cannot be had: it serves the eight native
 * methods of com.velneren.licenseman.jni.BioDriverJNI. A request holds the eleven strings of a
 * LicenseRequestInput and the data of its upgradable license; a license holds its terms, usage
 * counter and times (seconds, 0 where unset), then its request. Each is a list of fields (4-byte
 * big-endian length, then bytes; numbers as decimal text) sealed with AES-256-GCM from OpenSSL's
 * libcrypto under one fixed key of this stand-in: IV (12 bytes) + ciphertext + tag (16 bytes), so
 * opening fails on any changed byte.
 */
#include <jni.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_velneren_licenseman_jni_BioDriverJNI_##name
#define PKG "com/velneren/licenseman/domain/"
#define STRING "Ljava/lang/String;"
#define BYTES "[B"
#define SUCCESS 1
#define FAILURE -1
#define INVALID -2
#define ERROR -3
#define DAY 86400LL
#define SEAL_EXTRA 28

static const unsigned char KEY[32] = "velneren-4GBioDriver-stand-in-k";

/* The eleven strings of a request, in their order; those from MAC to ACTIVITY are statistics too. */
static const char *INPUT[11] = {"osInstallSerialNumber", "processorId", "hddSerialNumber", "macAddress",
    "productName", "productVersion", "vendor", "countryCode", "licenseType", "licenseActivityType",
    "requestGMTString"};
enum { MAC = 3, ACTIVITY = 9, UPGRADE = 11, REQUEST_FIELDS = 12 };
/* The fields ahead of the request in a license. */
enum { VALIDITY, DEPLOY_VALIDITY, USAGE_LIMIT, COUNTER, GENERATED, DEPLOYED, LAST_ACCESS, TERMS };
#define LICENSE_FIELDS (TERMS + REQUEST_FIELDS)

typedef struct { unsigned char *p; size_t n; } buf;
typedef struct { const unsigned char *p; uint32_t n; } field;

static void append(buf *b, const void *data, size_t n) {
    b->p = realloc(b->p, b->n + n + 1);
    if (n) memcpy(b->p + b->n, data, n);
    b->n += n;
}

static void put(buf *b, const void *data, uint32_t n) {
    unsigned char len[4] = {n >> 24, n >> 16, n >> 8, n};
    append(b, len, 4);
    append(b, data, n);
}

static void put_number(buf *b, long long v) {
    char s[24];
    put(b, s, (uint32_t)snprintf(s, sizeof s, "%lld", v));
}

static long long number(field f) {
    char s[24] = {0};
    memcpy(s, f.p, f.n < 23 ? f.n : 23);
    return strtoll(s, NULL, 10);
}

/* Seals plain into a new byte[]: IV + ciphertext + tag; NULL where the cipher fails. */
static jbyteArray seal(JNIEnv *env, const buf *plain) {
    int n = (int)plain->n, out_n;
    unsigned char *out = malloc(plain->n + SEAL_EXTRA);
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    int ok = RAND_bytes(out, 12) == 1 && EVP_EncryptInit_ex(c, EVP_aes_256_gcm(), NULL, KEY, out) == 1
        && EVP_EncryptUpdate(c, out + 12, &out_n, plain->p, n) == 1
        && EVP_EncryptFinal_ex(c, out + 12 + out_n, &out_n) == 1
        && EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_GET_TAG, 16, out + 12 + n) == 1;
    EVP_CIPHER_CTX_free(c);
    jbyteArray sealed = ok ? (*env)->NewByteArray(env, n + SEAL_EXTRA) : NULL;
    if (sealed) (*env)->SetByteArrayRegion(env, sealed, 0, n + SEAL_EXTRA, (jbyte *)out);
    free(out);
    return sealed;
}

/* Opens sealed data into plain and splits it into exactly count fields; 0 where either fails. */
static int open_fields(JNIEnv *env, jbyteArray data, buf *plain, field *f, int count) {
    jsize len = data ? (*env)->GetArrayLength(env, data) : 0;
    if (len < SEAL_EXTRA) return 0;
    unsigned char *in = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)in);
    plain->n = len - SEAL_EXTRA;
    plain->p = malloc(plain->n + 1);
    int n, ok;
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    ok = EVP_DecryptInit_ex(c, EVP_aes_256_gcm(), NULL, KEY, in) == 1
        && EVP_DecryptUpdate(c, plain->p, &n, in + 12, (int)plain->n) == 1
        && EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_SET_TAG, 16, in + len - 16) == 1
        && EVP_DecryptFinal_ex(c, plain->p + n, &n) == 1;
    EVP_CIPHER_CTX_free(c);
    free(in);
    size_t at = 0;
    for (int i = 0; ok && i < count; i++) {
        const unsigned char *p = plain->p + at;
        uint32_t size = plain->n - at < 4 ? 0 : (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3];
        ok = plain->n - at >= 4 && plain->n - at - 4 >= size;
        f[i].p = p + 4;
        f[i].n = size;
        at += 4 + size;
    }
    if (ok && at == plain->n) return 1;
    free(plain->p);
    return 0;
}

static jfieldID id(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

static jobject get(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetObjectField(env, o, id(env, o, name, sig));
}

static void set(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
    (*env)->SetObjectField(env, o, id(env, o, name, sig), v);
}

static jint get_int(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetIntField(env, o, id(env, o, name, "I"));
}

static void set_int(JNIEnv *env, jobject o, const char *name, jint v) {
    (*env)->SetIntField(env, o, id(env, o, name, "I"), v);
}

/* A new domain object of the class named with its status, and its data where data is not NULL. */
static jobject make(JNIEnv *env, const char *name, jint status, jbyteArray data) {
    jclass cls = (*env)->FindClass(env, name);
    jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    set_int(env, o, "status", status);
    if (data) set(env, o, "data", BYTES, data);
    return o;
}

static jbyteArray data_of(JNIEnv *env, jobject o) {
    return o ? get(env, o, "data", BYTES) : NULL;
}

static jstring new_string(JNIEnv *env, field f) {
    char *s = malloc(f.n + 1);
    memcpy(s, f.p, f.n);
    s[f.n] = 0;
    jstring string = (*env)->NewStringUTF(env, s);
    free(s);
    return string;
}

static jstring gmt(JNIEnv *env, long long seconds) {
    char s[32];
    time_t t = seconds;
    struct tm tm;
    if (!seconds) return NULL;
    strftime(s, sizeof s, "%Y-%m-%d %H:%M:%S GMT", gmtime_r(&t, &tm));
    return (*env)->NewStringUTF(env, s);
}

/* Seals a license from its terms and the plain request that follows them. */
static jbyteArray seal_license(JNIEnv *env, const long long *terms, const void *request, size_t n) {
    buf b = {0};
    for (int i = 0; i < TERMS; i++) put_number(&b, terms[i]);
    append(&b, request, n);
    jbyteArray sealed = seal(env, &b);
    free(b.p);
    return sealed;
}

JNI(jint, init)(JNIEnv *env, jclass cls) {
    EVP_CIPHER *cipher = EVP_CIPHER_fetch(NULL, "AES-256-GCM", NULL);
    EVP_CIPHER_free(cipher);
    return cipher ? SUCCESS : ERROR;
}

JNI(jobject, generateLicenseRequest)(JNIEnv *env, jclass cls, jobject input) {
    buf b = {0};
    for (int i = 0; i < UPGRADE; i++) {
        jstring s = get(env, input, INPUT[i], STRING);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        put(&b, c, (uint32_t)strlen(c));
        if (s) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    jbyteArray upgrade = data_of(env, get(env, input, "upgradableLicense", "L" PKG "License;"));
    jsize n = upgrade ? (*env)->GetArrayLength(env, upgrade) : 0;
    jbyte *bytes = n ? (*env)->GetByteArrayElements(env, upgrade, NULL) : NULL;
    put(&b, bytes, n);
    if (bytes) (*env)->ReleaseByteArrayElements(env, upgrade, bytes, JNI_ABORT);
    jbyteArray sealed = seal(env, &b);
    free(b.p);
    return make(env, PKG "LicenseRequest", sealed ? SUCCESS : ERROR, sealed);
}

JNI(jobject, parseLicenseRequest)(JNIEnv *env, jclass cls, jobject request) {
    buf b;
    field f[REQUEST_FIELDS];
    int ok = open_fields(env, data_of(env, request), &b, f, REQUEST_FIELDS);
    jobject input = make(env, PKG "LicenseRequestInput", ok ? SUCCESS : INVALID, NULL);
    if (!ok) return input;
    for (int i = 0; i < UPGRADE; i++) set(env, input, INPUT[i], STRING, new_string(env, f[i]));
    if (f[UPGRADE].n) {
        jbyteArray upgrade = (*env)->NewByteArray(env, f[UPGRADE].n);
        (*env)->SetByteArrayRegion(env, upgrade, 0, f[UPGRADE].n, (const jbyte *)f[UPGRADE].p);
        set(env, get(env, input, "upgradableLicense", "L" PKG "License;"), "data", BYTES, upgrade);
    }
    free(b.p);
    return input;
}

/* The MAC address in the data of a request (count REQUEST_FIELDS) or a license (LICENSE_FIELDS). */
static jstring mac_address(JNIEnv *env, jobject holder, int count) {
    buf b;
    field f[LICENSE_FIELDS];
    if (!open_fields(env, data_of(env, holder), &b, f, count)) return NULL;
    jstring mac = new_string(env, f[count - REQUEST_FIELDS + MAC]);
    free(b.p);
    return mac;
}

JNI(jstring, getMacAddressFromRequest)(JNIEnv *env, jclass cls, jobject request) {
    return mac_address(env, request, REQUEST_FIELDS);
}

JNI(jstring, getMacAddressFromLicense)(JNIEnv *env, jclass cls, jobject license) {
    return mac_address(env, license, LICENSE_FIELDS);
}

JNI(jobject, generateLicense)(JNIEnv *env, jclass cls, jobject request) {
    buf b;
    field f[REQUEST_FIELDS];
    if (!open_fields(env, data_of(env, request), &b, f, REQUEST_FIELDS)) return make(env, PKG "License", INVALID, NULL);
    long long terms[TERMS] = {get_int(env, request, "validity"), get_int(env, request, "deployValidity"),
        get_int(env, request, "usageLimit"), 0, time(NULL), 0, 0};
    jbyteArray sealed = seal_license(env, terms, b.p, b.n);
    free(b.p);
    return make(env, PKG "License", sealed ? SUCCESS : ERROR, sealed);
}

JNI(jobject, validateLicense)(JNIEnv *env, jclass cls, jobject license, jboolean countUse) {
    jbyteArray data = data_of(env, license);
    buf b;
    field f[LICENSE_FIELDS];
    long long t[TERMS], now = time(NULL);
    if (!open_fields(env, data, &b, f, LICENSE_FIELDS)) return make(env, PKG "License", INVALID, data);
    for (int i = 0; i < TERMS; i++) t[i] = number(f[i]);
    int expired = t[DEPLOYED] ? now >= t[DEPLOYED] + t[VALIDITY] * DAY
                              : now >= t[GENERATED] + t[DEPLOY_VALIDITY] * DAY;
    int status = expired || t[COUNTER] >= t[USAGE_LIMIT] ? FAILURE : SUCCESS;
    if (status == SUCCESS && countUse) {
        t[COUNTER]++;
        t[LAST_ACCESS] = now;
        if (!t[DEPLOYED]) t[DEPLOYED] = now;
        const unsigned char *request = f[TERMS].p - 4;
        data = seal_license(env, t, request, b.p + b.n - request);
        if (!data) status = ERROR;
    }
    free(b.p);
    return make(env, PKG "License", status, data);
}

JNI(jobject, getLicenseStatistics)(JNIEnv *env, jclass cls, jobject license) {
    buf b;
    field f[LICENSE_FIELDS];
    int ok = open_fields(env, data_of(env, license), &b, f, LICENSE_FIELDS);
    jobject stats = make(env, PKG "LicenseStatistics", ok ? SUCCESS : INVALID, NULL);
    if (!ok) return stats;
    set_int(env, stats, "validityDays", (jint)number(f[VALIDITY]));
    set_int(env, stats, "usageLimit", (jint)number(f[USAGE_LIMIT]));
    set_int(env, stats, "usageCounter", (jint)number(f[COUNTER]));
    set(env, stats, "licenseGeneratedGMTString", STRING, gmt(env, number(f[GENERATED])));
    set(env, stats, "licenseDeployedGMTString", STRING, gmt(env, number(f[DEPLOYED])));
    set(env, stats, "licenseLastAccessedGMTString", STRING, gmt(env, number(f[LAST_ACCESS])));
    for (int i = MAC; i <= ACTIVITY; i++) set(env, stats, INPUT[i], STRING, new_string(env, f[TERMS + i]));
    free(b.p);
    return stats;
}
