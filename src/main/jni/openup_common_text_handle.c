/*
 * Native text codec of com.peldetro.sdk.utils.OpenTextHandle.
 *
 * Text is taken as its UTF-8 bytes, scrambled with a key (each byte XORed with the key's
 * UTF-8 bytes, cycled, and with a value taken from its position and the key's length) and,
 * for encodeText/decodeText, carried as standard Base64 without line breaks.
 * A null or empty key means the SDK's default key.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_KEY "peldetro.openup.sdk"

static const char BASE64_CHARS[] =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* UTF-8 bytes of a Java String, through String.getBytes("UTF-8"). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring text) {
    jclass string_class = (*env)->GetObjectClass(env, text);
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = NULL;
    if (get_bytes != NULL && charset != NULL) {
        bytes = (jbyteArray) (*env)->CallObjectMethod(env, text, get_bytes, charset);
        if ((*env)->ExceptionCheck(env)) {
            bytes = NULL;
        }
    }
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string_class);
    return bytes;
}

/* A Java String from UTF-8 bytes, through new String(bytes, "UTF-8"). */
static jstring utf8_string(JNIEnv *env, const jbyte *data, jsize length) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    if (string_class == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jstring result = NULL;
    if (init != NULL && bytes != NULL && charset != NULL) {
        (*env)->SetByteArrayRegion(env, bytes, 0, length, data);
        result = (jstring) (*env)->NewObject(env, string_class, init, bytes, charset);
        if ((*env)->ExceptionCheck(env)) {
            result = NULL;
        }
    }
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, string_class);
    return result;
}

/* Copies a Java byte array into malloc'd memory (at least one byte); NULL when out of memory. */
static jbyte *copy_bytes(JNIEnv *env, jbyteArray array, jsize *length) {
    *length = (*env)->GetArrayLength(env, array);
    jbyte *data = (jbyte *) malloc((size_t) *length + 1);
    if (data != NULL) {
        (*env)->GetByteArrayRegion(env, array, 0, *length, data);
    }
    return data;
}

/* XORs data in place with the key; the same call undoes it. */
static int scramble(JNIEnv *env, jbyte *data, jsize length, jstring key) {
    jbyte *key_data = NULL;
    jsize key_length = 0;
    if (key != NULL && (*env)->GetStringLength(env, key) > 0) {
        jbyteArray key_bytes = utf8_bytes(env, key);
        if (key_bytes == NULL) {
            return 0;
        }
        key_data = copy_bytes(env, key_bytes, &key_length);
        (*env)->DeleteLocalRef(env, key_bytes);
        if (key_data == NULL) {
            return 0;
        }
    }
    const unsigned char *k = key_data != NULL ? (const unsigned char *) key_data
                                              : (const unsigned char *) DEFAULT_KEY;
    size_t k_length = key_data != NULL ? (size_t) key_length : strlen(DEFAULT_KEY);
    for (size_t i = 0; i < (size_t) length; i++) {
        data[i] = (jbyte) ((unsigned char) data[i] ^ k[i % k_length]
                           ^ (unsigned char) (i * 131 + k_length * 7 + 0x5a));
    }
    free(key_data);
    return 1;
}

/* The scrambled UTF-8 bytes of text, in malloc'd memory; NULL on failure. */
static jbyte *encode(JNIEnv *env, jstring text, jstring key, jsize *length) {
    jbyteArray bytes = utf8_bytes(env, text);
    if (bytes == NULL) {
        return NULL;
    }
    jbyte *data = copy_bytes(env, bytes, length);
    (*env)->DeleteLocalRef(env, bytes);
    if (data != NULL && !scramble(env, data, *length, key)) {
        free(data);
        data = NULL;
    }
    return data;
}

static int base64_value(char c) {
    const char *p = strchr(BASE64_CHARS, c);
    return c != '\0' && p != NULL ? (int) (p - BASE64_CHARS) : -1;
}

JNIEXPORT void JNICALL
Java_com_peldetro_sdk_utils_OpenTextHandle_init(JNIEnv *env, jclass clazz, jobject context) {
}

JNIEXPORT jstring JNICALL
Java_com_peldetro_sdk_utils_OpenTextHandle_encodeText(JNIEnv *env, jclass clazz, jstring text, jstring key) {
    if (text == NULL) {
        return NULL;
    }
    jsize length;
    jbyte *data = encode(env, text, key, &length);
    if (data == NULL) {
        return NULL;
    }
    const unsigned char *in = (const unsigned char *) data;
    size_t n = (size_t) length;
    char *out = (char *) malloc((n + 2) / 3 * 4 + 1);
    jstring result = NULL;
    if (out != NULL) {
        size_t o = 0;
        for (size_t i = 0; i < n; i += 3) {
            unsigned long v = (unsigned long) in[i] << 16;
            if (i + 1 < n) v |= (unsigned long) in[i + 1] << 8;
            if (i + 2 < n) v |= in[i + 2];
            out[o++] = BASE64_CHARS[(v >> 18) & 63];
            out[o++] = BASE64_CHARS[(v >> 12) & 63];
            out[o++] = i + 1 < n ? BASE64_CHARS[(v >> 6) & 63] : '=';
            out[o++] = i + 2 < n ? BASE64_CHARS[v & 63] : '=';
        }
        out[o] = '\0';
        result = (*env)->NewStringUTF(env, out);
        free(out);
    }
    free(data);
    return result;
}

/* Text that is not Base64 decodes to "" (callers check with TextUtils.isEmpty or JSON parsing). */
JNIEXPORT jstring JNICALL
Java_com_peldetro_sdk_utils_OpenTextHandle_decodeText(JNIEnv *env, jclass clazz, jstring text, jstring key) {
    if (text == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    if (chars == NULL) {
        return NULL;
    }
    size_t n = (size_t) (*env)->GetStringUTFLength(env, text);
    jbyte *data = (jbyte *) malloc(n / 4 * 3 + 3);
    jstring result = NULL;
    if (data != NULL) {
        size_t length = 0, digits = 0, padding = 0;
        unsigned long bits = 0;
        int valid = 1;
        for (size_t i = 0; i < n && valid; i++) {
            char c = chars[i];
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            }
            if (c == '=') {
                padding++;
                valid = padding <= 2 && digits % 4 >= 2;
                continue;
            }
            int v = base64_value(c);
            if (v < 0 || padding != 0) {
                valid = 0;
                break;
            }
            bits = (bits << 6) | (unsigned long) v;
            if (++digits % 4 == 0) {
                data[length++] = (jbyte) (bits >> 16);
                data[length++] = (jbyte) (bits >> 8);
                data[length++] = (jbyte) bits;
                bits = 0;
            }
        }
        if (!valid || (digits + padding) % 4 != 0) {
            valid = 0;
        } else if (padding != 0) {
            bits <<= 6 * padding;
            data[length++] = (jbyte) (bits >> 16);
            if (padding == 1) {
                data[length++] = (jbyte) (bits >> 8);
            }
        }
        if (!valid) {
            result = (*env)->NewStringUTF(env, "");
        } else if (scramble(env, data, (jsize) length, key)) {
            result = utf8_string(env, data, (jsize) length);
        }
        free(data);
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_peldetro_sdk_utils_OpenTextHandle_encodeBytes(JNIEnv *env, jclass clazz, jstring text, jstring key) {
    if (text == NULL) {
        return NULL;
    }
    jsize length;
    jbyte *data = encode(env, text, key, &length);
    if (data == NULL) {
        return NULL;
    }
    jbyteArray result = (*env)->NewByteArray(env, length);
    if (result != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, length, data);
    }
    free(data);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_peldetro_sdk_utils_OpenTextHandle_decodeBytes(JNIEnv *env, jclass clazz, jbyteArray value, jstring key) {
    if (value == NULL) {
        return NULL;
    }
    jsize length;
    jbyte *data = copy_bytes(env, value, &length);
    if (data == NULL) {
        return NULL;
    }
    jstring result = scramble(env, data, length, key) ? utf8_string(env, data, length) : NULL;
    free(data);
    return result;
}
