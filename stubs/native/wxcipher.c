/* Stand-in for the native "wxcipher" library, which is not served: the gateway cipher behind
 * com.pelnemex.data.cipher.CipherLib. The key comes from initKeyBySetting (key id and Base64 key
 * of 16, 24 or 32 bytes) or from the asset "wxcipher.key" (key id, newline, Base64 key).
 * encrypt: AES-CBC with PKCS#7 padding and a random IV, Base64 of IV followed by ciphertext.
 * signature: "keyid=<id>,timestamp=<ts>,signature=<hex HMAC-SHA256 over
 * method \n path \n timestamp \n data>". */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---------- AES (FIPS-197) ---------- */

static const uint8_t sbox[256] = {
0x63,0x7c,0x77,0x7b,0xf2,0x6b,0x6f,0xc5,0x30,0x01,0x67,0x2b,0xfe,0xd7,0xab,0x76,
0xca,0x82,0xc9,0x7d,0xfa,0x59,0x47,0xf0,0xad,0xd4,0xa2,0xaf,0x9c,0xa4,0x72,0xc0,
0xb7,0xfd,0x93,0x26,0x36,0x3f,0xf7,0xcc,0x34,0xa5,0xe5,0xf1,0x71,0xd8,0x31,0x15,
0x04,0xc7,0x23,0xc3,0x18,0x96,0x05,0x9a,0x07,0x12,0x80,0xe2,0xeb,0x27,0xb2,0x75,
0x09,0x83,0x2c,0x1a,0x1b,0x6e,0x5a,0xa0,0x52,0x3b,0xd6,0xb3,0x29,0xe3,0x2f,0x84,
0x53,0xd1,0x00,0xed,0x20,0xfc,0xb1,0x5b,0x6a,0xcb,0xbe,0x39,0x4a,0x4c,0x58,0xcf,
0xd0,0xef,0xaa,0xfb,0x43,0x4d,0x33,0x85,0x45,0xf9,0x02,0x7f,0x50,0x3c,0x9f,0xa8,
0x51,0xa3,0x40,0x8f,0x92,0x9d,0x38,0xf5,0xbc,0xb6,0xda,0x21,0x10,0xff,0xf3,0xd2,
0xcd,0x0c,0x13,0xec,0x5f,0x97,0x44,0x17,0xc4,0xa7,0x7e,0x3d,0x64,0x5d,0x19,0x73,
0x60,0x81,0x4f,0xdc,0x22,0x2a,0x90,0x88,0x46,0xee,0xb8,0x14,0xde,0x5e,0x0b,0xdb,
0xe0,0x32,0x3a,0x0a,0x49,0x06,0x24,0x5c,0xc2,0xd3,0xac,0x62,0x91,0x95,0xe4,0x79,
0xe7,0xc8,0x37,0x6d,0x8d,0xd5,0x4e,0xa9,0x6c,0x56,0xf4,0xea,0x65,0x7a,0xae,0x08,
0xba,0x78,0x25,0x2e,0x1c,0xa6,0xb4,0xc6,0xe8,0xdd,0x74,0x1f,0x4b,0xbd,0x8b,0x8a,
0x70,0x3e,0xb5,0x66,0x48,0x03,0xf6,0x0e,0x61,0x35,0x57,0xb9,0x86,0xc1,0x1d,0x9e,
0xe1,0xf8,0x98,0x11,0x69,0xd9,0x8e,0x94,0x9b,0x1e,0x87,0xe9,0xce,0x55,0x28,0xdf,
0x8c,0xa1,0x89,0x0d,0xbf,0xe6,0x42,0x68,0x41,0x99,0x2d,0x0f,0xb0,0x54,0xbb,0x16};

static uint8_t rsbox[256];

typedef struct {
    int rounds;
    uint8_t rk[240];
} aes_ctx;

static uint8_t xtime(uint8_t x) { return (uint8_t)((x << 1) ^ ((x >> 7) * 0x1b)); }

static uint8_t gmul(uint8_t a, uint8_t b) {
    uint8_t p = 0;
    while (b) {
        if (b & 1) p ^= a;
        a = xtime(a);
        b >>= 1;
    }
    return p;
}

static void aes_init(aes_ctx *ctx, const uint8_t *key, int keylen) {
    int nk = keylen / 4, total = 4 * (nk + 7), i;
    uint8_t rcon = 1, t[4];
    ctx->rounds = nk + 6;
    for (i = 0; i < 256; i++) rsbox[sbox[i]] = (uint8_t)i;
    memcpy(ctx->rk, key, keylen);
    for (i = nk; i < total; i++) {
        memcpy(t, ctx->rk + 4 * (i - 1), 4);
        if (i % nk == 0) {
            uint8_t f = t[0];
            t[0] = sbox[t[1]] ^ rcon; t[1] = sbox[t[2]]; t[2] = sbox[t[3]]; t[3] = sbox[f];
            rcon = xtime(rcon);
        } else if (nk > 6 && i % nk == 4) {
            t[0] = sbox[t[0]]; t[1] = sbox[t[1]]; t[2] = sbox[t[2]]; t[3] = sbox[t[3]];
        }
        for (int j = 0; j < 4; j++) ctx->rk[4 * i + j] = ctx->rk[4 * (i - nk) + j] ^ t[j];
    }
}

static void add_round_key(uint8_t *s, const uint8_t *rk) {
    for (int i = 0; i < 16; i++) s[i] ^= rk[i];
}

static void aes_encrypt_block(const aes_ctx *ctx, uint8_t *s) {
    uint8_t t[16];
    add_round_key(s, ctx->rk);
    for (int r = 1; r <= ctx->rounds; r++) {
        for (int i = 0; i < 16; i++) t[i] = sbox[s[(i + 4 * (i % 4)) % 16]]; /* SubBytes + ShiftRows */
        if (r != ctx->rounds) {
            for (int c = 0; c < 4; c++) {
                uint8_t *col = t + 4 * c, a0 = col[0], a1 = col[1], a2 = col[2], a3 = col[3];
                col[0] = gmul(a0, 2) ^ gmul(a1, 3) ^ a2 ^ a3;
                col[1] = a0 ^ gmul(a1, 2) ^ gmul(a2, 3) ^ a3;
                col[2] = a0 ^ a1 ^ gmul(a2, 2) ^ gmul(a3, 3);
                col[3] = gmul(a0, 3) ^ a1 ^ a2 ^ gmul(a3, 2);
            }
        }
        memcpy(s, t, 16);
        add_round_key(s, ctx->rk + 16 * r);
    }
}

static void aes_decrypt_block(const aes_ctx *ctx, uint8_t *s) {
    uint8_t t[16];
    add_round_key(s, ctx->rk + 16 * ctx->rounds);
    for (int r = ctx->rounds - 1; r >= 0; r--) {
        for (int i = 0; i < 16; i++) t[(i + 4 * (i % 4)) % 16] = rsbox[s[i]]; /* InvShiftRows + InvSubBytes */
        add_round_key(t, ctx->rk + 16 * r);
        if (r != 0) {
            for (int c = 0; c < 4; c++) {
                uint8_t *col = t + 4 * c, a0 = col[0], a1 = col[1], a2 = col[2], a3 = col[3];
                col[0] = gmul(a0, 14) ^ gmul(a1, 11) ^ gmul(a2, 13) ^ gmul(a3, 9);
                col[1] = gmul(a0, 9) ^ gmul(a1, 14) ^ gmul(a2, 11) ^ gmul(a3, 13);
                col[2] = gmul(a0, 13) ^ gmul(a1, 9) ^ gmul(a2, 14) ^ gmul(a3, 11);
                col[3] = gmul(a0, 11) ^ gmul(a1, 13) ^ gmul(a2, 9) ^ gmul(a3, 14);
            }
        }
        memcpy(s, t, 16);
    }
}

/* ---------- SHA-256 and HMAC (FIPS-180-4, RFC 2104) ---------- */

typedef struct {
    uint32_t h[8];
    uint64_t len;
    uint8_t buf[64];
    size_t used;
} sha256_ctx;

static const uint32_t K256[64] = {
0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(sha256_ctx *c, const uint8_t *p) {
    uint32_t w[64], a, b, d, e, f, g, h, cc, t1, t2;
    for (int i = 0; i < 16; i++) w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3);
        uint32_t s1 = ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10);
        w[i] = w[i - 16] + s0 + w[i - 7] + s1;
    }
    a = c->h[0]; b = c->h[1]; cc = c->h[2]; d = c->h[3]; e = c->h[4]; f = c->h[5]; g = c->h[6]; h = c->h[7];
    for (int i = 0; i < 64; i++) {
        t1 = h + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K256[i] + w[i];
        t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & cc) ^ (b & cc));
        h = g; g = f; f = e; e = d + t1; d = cc; cc = b; b = a; a = t1 + t2;
    }
    c->h[0] += a; c->h[1] += b; c->h[2] += cc; c->h[3] += d; c->h[4] += e; c->h[5] += f; c->h[6] += g; c->h[7] += h;
}

static void sha256_init(sha256_ctx *c) {
    static const uint32_t iv[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    memcpy(c->h, iv, sizeof iv);
    c->len = 0;
    c->used = 0;
}

static void sha256_update(sha256_ctx *c, const uint8_t *p, size_t n) {
    c->len += n;
    while (n > 0) {
        size_t k = 64 - c->used < n ? 64 - c->used : n;
        memcpy(c->buf + c->used, p, k);
        c->used += k; p += k; n -= k;
        if (c->used == 64) { sha256_block(c, c->buf); c->used = 0; }
    }
}

static void sha256_final(sha256_ctx *c, uint8_t out[32]) {
    uint64_t bits = c->len * 8;
    uint8_t pad = 0x80, zero = 0, lenb[8];
    sha256_update(c, &pad, 1);
    while (c->used != 56) sha256_update(c, &zero, 1);
    for (int i = 0; i < 8; i++) lenb[i] = (uint8_t)(bits >> (56 - 8 * i));
    sha256_update(c, lenb, 8);
    for (int i = 0; i < 8; i++) {
        out[4 * i] = (uint8_t)(c->h[i] >> 24); out[4 * i + 1] = (uint8_t)(c->h[i] >> 16);
        out[4 * i + 2] = (uint8_t)(c->h[i] >> 8); out[4 * i + 3] = (uint8_t)c->h[i];
    }
}

typedef struct {
    sha256_ctx inner;
    uint8_t opad[64];
} hmac_ctx;

static void hmac_init(hmac_ctx *m, const uint8_t *key, size_t keylen) {
    uint8_t k[64] = {0}, ipad[64];
    if (keylen > 64) {
        sha256_ctx c; sha256_init(&c); sha256_update(&c, key, keylen); sha256_final(&c, k);
    } else {
        memcpy(k, key, keylen);
    }
    for (int i = 0; i < 64; i++) { ipad[i] = k[i] ^ 0x36; m->opad[i] = k[i] ^ 0x5c; }
    sha256_init(&m->inner);
    sha256_update(&m->inner, ipad, 64);
}

static void hmac_final(hmac_ctx *m, uint8_t out[32]) {
    uint8_t ih[32];
    sha256_ctx outer;
    sha256_final(&m->inner, ih);
    sha256_init(&outer);
    sha256_update(&outer, m->opad, 64);
    sha256_update(&outer, ih, 32);
    sha256_final(&outer, out);
}

/* ---------- Base64 (RFC 4648) ---------- */

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *b64_encode(const uint8_t *in, size_t n) {
    char *out = malloc(4 * ((n + 2) / 3) + 1), *o = out;
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = (uint32_t)in[i] << 16 | (i + 1 < n ? (uint32_t)in[i + 1] << 8 : 0) | (i + 2 < n ? in[i + 2] : 0);
        *o++ = B64[v >> 18 & 63];
        *o++ = B64[v >> 12 & 63];
        *o++ = i + 1 < n ? B64[v >> 6 & 63] : '=';
        *o++ = i + 2 < n ? B64[v & 63] : '=';
    }
    *o = 0;
    return out;
}

/* Skips whitespace; returns NULL on any other character outside the alphabet. */
static uint8_t *b64_decode(const char *in, size_t *outlen) {
    size_t n = strlen(in), bits = 0, o = 0;
    uint32_t acc = 0;
    uint8_t *out = malloc(n * 3 / 4 + 3);
    for (size_t i = 0; i < n; i++) {
        char ch = in[i];
        const char *p;
        if (ch == '=') break;
        if (ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t') continue;
        p = strchr(B64, ch);
        if (ch == 0 || p == NULL) { free(out); return NULL; }
        acc = acc << 6 | (uint32_t)(p - B64);
        bits += 6;
        if (bits >= 8) { bits -= 8; out[o++] = (uint8_t)(acc >> bits); }
    }
    *outlen = o;
    return out;
}

/* ---------- key state ---------- */

static uint8_t g_key[32];
static int g_keylen = 0;
static char g_keyid[128];
static int g_flag = 0;

static int set_key(const char *keyid, const char *keyb64) {
    size_t len = 0;
    uint8_t *key = b64_decode(keyb64, &len);
    if (key == NULL || (len != 16 && len != 24 && len != 32)) { free(key); return 0; }
    memcpy(g_key, key, len);
    g_keylen = (int)len;
    snprintf(g_keyid, sizeof g_keyid, "%s", keyid);
    free(key);
    return 1;
}

/* ---------- JNI helpers: strings as UTF-8 through java.lang.String ---------- */

static uint8_t *utf8_bytes(JNIEnv *env, jstring s, size_t *len) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray arr = (jbyteArray)(*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jsize n = (*env)->GetArrayLength(env, arr);
    uint8_t *out = malloc((size_t)n + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *)out);
    out[n] = 0;
    *len = (size_t)n;
    return out;
}

static jstring new_utf8_string(JNIEnv *env, const uint8_t *bytes, size_t len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)bytes);
    return (jstring)(*env)->NewObject(env, cls, ctor, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

static int random_bytes(uint8_t *out, size_t n) {
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL) return 0;
    size_t got = fread(out, 1, n, f);
    fclose(f);
    return got == n;
}

/* ---------- CipherLib ---------- */

JNIEXPORT jboolean JNICALL
Java_com_pelnemex_data_cipher_CipherLib_init(JNIEnv *env, jobject thiz, jobject context) {
    return g_keylen > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_pelnemex_data_cipher_CipherLib_initKeyBySetting(JNIEnv *env, jobject thiz, jobject context,
                                                         jstring keyId, jstring keyBase64) {
    size_t idlen, keylen;
    if (keyId == NULL || keyBase64 == NULL) return JNI_FALSE;
    uint8_t *id = utf8_bytes(env, keyId, &idlen);
    uint8_t *key = utf8_bytes(env, keyBase64, &keylen);
    int ok = id != NULL && key != NULL && set_key((const char *)id, (const char *)key);
    free(id);
    free(key);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_pelnemex_data_cipher_CipherLib_initKeyFromAssets(JNIEnv *env, jobject thiz, jobject context,
                                                          jobject assetManager) {
    jclass amCls = (*env)->GetObjectClass(env, assetManager);
    jmethodID open = (*env)->GetMethodID(env, amCls, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, assetManager, open, (*env)->NewStringUTF(env, "wxcipher.key"));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jclass inCls = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, inCls, "read", "([B)I");
    jmethodID close = (*env)->GetMethodID(env, inCls, "close", "()V");
    jbyteArray chunk = (*env)->NewByteArray(env, 256);
    char text[1024];
    size_t used = 0;
    for (;;) {
        jint n = (*env)->CallIntMethod(env, in, read, chunk);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); break; }
        if (n <= 0 || used + (size_t)n >= sizeof text) break;
        (*env)->GetByteArrayRegion(env, chunk, 0, n, (jbyte *)text + used);
        used += (size_t)n;
    }
    (*env)->CallVoidMethod(env, in, close);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    text[used] = 0;
    char *nl = strchr(text, '\n');
    if (nl == NULL) return JNI_FALSE;
    *nl = 0;
    if (nl > text && nl[-1] == '\r') nl[-1] = 0;
    return set_key(text, nl + 1) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_pelnemex_data_cipher_CipherLib_initFlag1(JNIEnv *env, jobject thiz, jint flag) {
    g_flag = flag;
}

JNIEXPORT jstring JNICALL
Java_com_pelnemex_data_cipher_CipherLib_encrypt(JNIEnv *env, jobject thiz, jstring message) {
    size_t len;
    aes_ctx ctx;
    if (g_keylen == 0) { throw_new(env, "java/lang/IllegalStateException", "gateway key not set"); return NULL; }
    uint8_t *plain = utf8_bytes(env, message, &len);
    if (plain == NULL) return NULL;
    size_t padded = (len / 16 + 1) * 16;
    uint8_t *buf = malloc(16 + padded);
    if (!random_bytes(buf, 16)) {
        free(plain); free(buf);
        throw_new(env, "java/lang/IllegalStateException", "no random source");
        return NULL;
    }
    memcpy(buf + 16, plain, len);
    memset(buf + 16 + len, (int)(padded - len), padded - len);
    aes_init(&ctx, g_key, g_keylen);
    for (size_t i = 0; i < padded; i += 16) {
        uint8_t *block = buf + 16 + i, *prev = buf + i;
        for (int j = 0; j < 16; j++) block[j] ^= prev[j];
        aes_encrypt_block(&ctx, block);
    }
    char *out = b64_encode(buf, 16 + padded);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out); free(buf); free(plain);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_pelnemex_data_cipher_CipherLib_decrypt(JNIEnv *env, jobject thiz, jstring message) {
    size_t textlen, len;
    aes_ctx ctx;
    if (g_keylen == 0) { throw_new(env, "java/lang/IllegalStateException", "gateway key not set"); return NULL; }
    uint8_t *text = utf8_bytes(env, message, &textlen);
    if (text == NULL) return NULL;
    uint8_t *buf = b64_decode((const char *)text, &len);
    free(text);
    if (buf == NULL || len < 32 || len % 16 != 0) {
        free(buf);
        throw_new(env, "java/lang/IllegalArgumentException", "not a gateway ciphertext");
        return NULL;
    }
    aes_init(&ctx, g_key, g_keylen);
    for (size_t i = len - 16; i >= 16; i -= 16) {
        uint8_t *block = buf + i, *prev = buf + i - 16;
        aes_decrypt_block(&ctx, block);
        for (int j = 0; j < 16; j++) block[j] ^= prev[j];
    }
    uint8_t pad = buf[len - 1];
    int bad = pad == 0 || pad > 16;
    for (int j = 1; !bad && j <= pad; j++) bad = buf[len - j] != pad;
    if (bad) {
        free(buf);
        throw_new(env, "java/lang/IllegalArgumentException", "bad padding");
        return NULL;
    }
    jstring result = new_utf8_string(env, buf + 16, len - 16 - pad);
    free(buf);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_pelnemex_data_cipher_CipherLib_signature(JNIEnv *env, jobject thiz, jstring filePath,
                                                  jstring method, jstring data, jstring timestamp) {
    jstring parts[4] = {method, filePath, timestamp, data};
    uint8_t mac[32];
    hmac_ctx m;
    char hex[65], *ts = NULL;
    if (g_keylen == 0) { throw_new(env, "java/lang/IllegalStateException", "gateway key not set"); return NULL; }
    hmac_init(&m, g_key, (size_t)g_keylen);
    for (int i = 0; i < 4; i++) {
        size_t len;
        uint8_t *p = utf8_bytes(env, parts[i], &len);
        if (p == NULL) { free(ts); return NULL; }
        if (i > 0) sha256_update(&m.inner, (const uint8_t *)"\n", 1);
        sha256_update(&m.inner, p, len);
        if (i == 2) ts = (char *)p; else free(p);
    }
    hmac_final(&m, mac);
    for (int i = 0; i < 32; i++) snprintf(hex + 2 * i, 3, "%02x", mac[i]);
    size_t outlen = strlen(g_keyid) + strlen(ts) + 96;
    char *out = malloc(outlen);
    snprintf(out, outlen, "keyid=%s,timestamp=%s,signature=%s", g_keyid, ts, hex);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    free(ts);
    return result;
}
