/*
 * Stands in for the app's native video decoder library libH264Decode (class
 * com.beldevo.network.H264Decode). The decoding itself is handed to Debian's libavcodec: format 0
 * is H.264, format 1 is H.265, each fed one Annex-B frame at a time. DecodeOneFrame writes the
 * decoded picture as a 24-bit BMP when it is given a file name (the snapshot PictureView lists).
 * Drawing into the GL surface belongs to the renderer and is not rebuilt here; the methods the app
 * does not call return a failure code.
 */
// libs: -lavcodec -lavutil -lswscale
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <libavcodec/avcodec.h>
#include <libavutil/frame.h>
#include <libswscale/swscale.h>

/* GL ES 2.0 asks for at least 2048; most phones give 4096, the value GlobalUnit starts from plus one. */
#define MAX_TEXTURE_WIDTH 4096

typedef struct {
	AVCodecContext *ctx;
	AVPacket *pkt;
	AVFrame *frame;		/* the newest decoded picture */
	AVFrame *next;
	int have;		/* frame holds a picture */
} Decoder;

static void free_decoder(Decoder *d)
{
	avcodec_free_context(&d->ctx);
	av_packet_free(&d->pkt);
	av_frame_free(&d->frame);
	av_frame_free(&d->next);
	free(d);
}

JNIEXPORT jlong JNICALL Java_com_beldevo_network_H264Decode_Initialize(JNIEnv *env, jclass cls, jint format)
{
	const AVCodec *codec;
	Decoder *d;

	if (format != 0 && format != 1)
		return 0;
	codec = avcodec_find_decoder(format == 1 ? AV_CODEC_ID_HEVC : AV_CODEC_ID_H264);
	if (codec == NULL)
		return 0;
	d = calloc(1, sizeof(Decoder));
	if (d == NULL)
		return 0;
	d->ctx = avcodec_alloc_context3(codec);
	d->pkt = av_packet_alloc();
	d->frame = av_frame_alloc();
	d->next = av_frame_alloc();
	if (d->ctx == NULL || d->pkt == NULL || d->frame == NULL || d->next == NULL) {
		free_decoder(d);
		return 0;
	}
	/* one frame in, its picture out: no frame threads and no reordering delay */
	d->ctx->thread_count = 1;
	d->ctx->flags |= AV_CODEC_FLAG_LOW_DELAY;
	if (avcodec_open2(d->ctx, codec, NULL) < 0) {
		free_decoder(d);
		return 0;
	}
	return (jlong)(intptr_t)d;
}

JNIEXPORT void JNICALL Java_com_beldevo_network_H264Decode_Destroy(JNIEnv *env, jclass cls, jlong handle)
{
	if (handle != 0)
		free_decoder((Decoder *)(intptr_t)handle);
}

/* Writes the picture as a bottom-up 24-bit BMP; returns 0 or -1. */
static int save_bmp(const AVFrame *f, const char *name)
{
	int w = f->width, h = f->height;
	int stride = (w * 3 + 3) & ~3;
	uint32_t image = (uint32_t)stride * h;
	uint8_t head[54] = { 'B', 'M' };
	uint8_t *rgb;
	uint8_t *dst[1];
	int dst_stride[1];
	struct SwsContext *sws;
	FILE *fp;
	int ret = -1;

	rgb = malloc(image);
	if (rgb == NULL)
		return -1;
	sws = sws_getContext(w, h, f->format, w, h, AV_PIX_FMT_BGR24, SWS_BILINEAR, NULL, NULL, NULL);
	if (sws == NULL) {
		free(rgb);
		return -1;
	}
	/* BMP rows run from the bottom up: start at the last row and step backwards */
	dst[0] = rgb + (size_t)stride * (h - 1);
	dst_stride[0] = -stride;
	sws_scale(sws, (const uint8_t * const *)f->data, f->linesize, 0, h, dst, dst_stride);
	sws_freeContext(sws);

#define PUT32(p, v) do { (p)[0] = (uint8_t)(v); (p)[1] = (uint8_t)((v) >> 8); (p)[2] = (uint8_t)((v) >> 16); (p)[3] = (uint8_t)((v) >> 24); } while (0)
	PUT32(head + 2, 54 + image);	/* file size */
	PUT32(head + 10, 54);		/* pixel data offset */
	PUT32(head + 14, 40);		/* BITMAPINFOHEADER size */
	PUT32(head + 18, w);
	PUT32(head + 22, h);
	head[26] = 1;			/* planes */
	head[28] = 24;			/* bits per pixel */
	PUT32(head + 34, image);
	fp = fopen(name, "wb");
	if (fp != NULL) {
		if (fwrite(head, 1, sizeof(head), fp) == sizeof(head) && fwrite(rgb, 1, image, fp) == image)
			ret = 0;
		if (fclose(fp) != 0)
			ret = -1;
	}
	free(rgb);
	return ret;
}

/*
 * Decodes one Annex-B frame. Returns 0 when a picture is at hand (and saved, if a file name is
 * given), a negative value when decoding or saving failed or no picture has been decoded yet.
 */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_DecodeOneFrame(JNIEnv *env, jclass cls, jlong handle,
		jbyteArray input, jint length, jint width, jint height, jstring fileName)
{
	Decoder *d = (Decoder *)(intptr_t)handle;
	int ret;

	if (d == NULL || input == NULL || length <= 0 || length > (*env)->GetArrayLength(env, input))
		return -1;
	if (av_new_packet(d->pkt, length) < 0)
		return -1;
	(*env)->GetByteArrayRegion(env, input, 0, length, (jbyte *)d->pkt->data);
	ret = avcodec_send_packet(d->ctx, d->pkt);
	av_packet_unref(d->pkt);
	if (ret < 0 && ret != AVERROR(EAGAIN))
		return -2;
	while (avcodec_receive_frame(d->ctx, d->next) == 0) {
		av_frame_unref(d->frame);
		av_frame_move_ref(d->frame, d->next);
		d->have = 1;
	}
	if (!d->have)
		return -3;
	if (fileName != NULL) {
		const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
		if (name == NULL)
			return -4;
		ret = save_bmp(d->frame, name);
		(*env)->ReleaseStringUTFChars(env, fileName, name);
		if (ret < 0)
			return -4;
	}
	return 0;
}

/* Set-up of the GL shaders and textures belongs to the renderer, which is not rebuilt here. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_InitGraphics(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetMaxTextureWidth(JNIEnv *env, jclass cls)
{
	return MAX_TEXTURE_WIDTH;
}

/* No texture is made without the GL drawing, so its width is 0. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetTextureWidth(JNIEnv *env, jclass cls)
{
	return 0;
}

/* Not called by the app: failure codes. */
JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_YUV2RGB(JNIEnv *env, jclass cls, jlong handle,
		jint width, jint height, jbyteArray input, jstring fileName)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_GetDecodeResult(JNIEnv *env, jclass cls, jlong handle)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_DecodeOneRGBFrame(JNIEnv *env, jclass cls, jlong handle,
		jbyteArray input, jint length, jint width, jint height, jbyteArray output)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_DecodeOneARGBFrame(JNIEnv *env, jclass cls, jlong handle,
		jbyteArray input, jint length, jint width, jint height, jbyteArray output)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_RGB2Save(JNIEnv *env, jclass cls, jlong handle,
		jint width, jint height, jbyteArray input, jstring fileName)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_H2Save(JNIEnv *env, jclass cls, jlong handle,
		jint width, jint height, jbyteArray input, jint length, jstring fileName)
{
	return -1;
}

JNIEXPORT jlong JNICALL Java_com_beldevo_network_H264Decode_GetStepHandle(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_H264Decode_Test(JNIEnv *env, jclass cls, jlong handle, jbyteArray input)
{
	return -1;
}
