/*
 * Stands in for the native NAT traversal library libNatTraveral (class
 * com.beldevo.network.NatTraveral): it reaches a device by its device number through the relay
 * stand-in (stubs/devices/com/beldevo/network/NatRelay.java) over TCP. The relay address is taken
 * as a numeric IPv4 address only (no name lookup), as GlobalUnit.m_strTraversalAddress is set to
 * this machine's relay. One line to the relay: "VERSION <number>" answers the device's protocol
 * version; "CONNECT <number>" answers "OK" and then the connection is the tunnel to the device.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <poll.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

typedef struct {
	int fd;
} Traversal;

/* connects to the relay, sends "<verb> <number>\n" and reads its one-line answer */
static int Ask(JNIEnv *env, const char *verb, jstring devNo, jstring relayIp, jint relayPort,
		char *answer, int size)
{
	const char *no = (*env)->GetStringUTFChars(env, devNo, NULL);
	const char *ip = (*env)->GetStringUTFChars(env, relayIp, NULL);
	struct sockaddr_in addr;
	char line[256];
	int fd = -1, n = 0;

	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_port = htons((unsigned short)relayPort);
	if (inet_pton(AF_INET, ip, &addr.sin_addr) == 1 && (fd = socket(AF_INET, SOCK_STREAM, 0)) >= 0) {
		snprintf(line, sizeof(line), "%s %s\n", verb, no);
		if (connect(fd, (struct sockaddr *)&addr, sizeof(addr)) != 0
				|| send(fd, line, strlen(line), MSG_NOSIGNAL) != (ssize_t)strlen(line)) {
			close(fd);
			fd = -1;
		}
	}
	/* the answer is read byte by byte: what follows it belongs to the device */
	while (fd >= 0 && n < size - 1 && recv(fd, answer + n, 1, 0) == 1 && answer[n] != '\n')
		n++;
	answer[n] = 0;
	(*env)->ReleaseStringUTFChars(env, devNo, no);
	(*env)->ReleaseStringUTFChars(env, relayIp, ip);
	return fd;
}

JNIEXPORT jlong JNICALL Java_com_beldevo_network_NatTraveral_Initialize(JNIEnv *env, jclass cls)
{
	Traversal *t = malloc(sizeof(Traversal));
	t->fd = -1;
	return (jlong)(intptr_t)t;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_GetVersionType(JNIEnv *env, jclass cls,
		jlong ptr, jstring devNo, jstring relayIp, jint relayPort, jbyteArray natInfo)
{
	char answer[32];
	int fd = Ask(env, "VERSION", devNo, relayIp, relayPort, answer, sizeof(answer));
	if (fd < 0)
		return 0;
	close(fd);
	return atoi(answer);
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_SetValue(JNIEnv *env, jclass cls,
		jlong ptr, jstring devNo, jstring relayIp, jint relayPort, jint directType)
{
	Traversal *t = (Traversal *)(intptr_t)ptr;
	char answer[32];
	int fd = Ask(env, "CONNECT", devNo, relayIp, relayPort, answer, sizeof(answer));
	if (fd >= 0 && strcmp(answer, "OK") != 0) {
		close(fd);
		fd = -1;
	}
	t->fd = fd;
	return fd >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_SendData(JNIEnv *env, jclass cls,
		jlong ptr, jbyteArray buf, jint len)
{
	Traversal *t = (Traversal *)(intptr_t)ptr;
	jbyte *data;
	int sent = 0, n;
	if (t->fd < 0)
		return -1;
	data = (*env)->GetByteArrayElements(env, buf, NULL);
	while (sent < len && (n = send(t->fd, data + sent, len - sent, MSG_NOSIGNAL)) > 0)
		sent += n;
	(*env)->ReleaseByteArrayElements(env, buf, data, JNI_ABORT);
	return sent;
}

/* > 0: bytes copied into buf; 0: nothing within 100 ms; < 0: the tunnel is closed */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_RecvData(JNIEnv *env, jclass cls,
		jlong ptr, jbyteArray buf, jint maxLen)
{
	Traversal *t = (Traversal *)(intptr_t)ptr;
	struct pollfd p;
	char data[65536];
	int n;
	if (t->fd < 0)
		return -1;
	if (maxLen <= 0)
		return 0;
	p.fd = t->fd;
	p.events = POLLIN;
	if (poll(&p, 1, 100) <= 0)
		return 0;
	if (maxLen > (jint)sizeof(data))
		maxLen = sizeof(data);
	n = recv(t->fd, data, maxLen, 0);
	if (n <= 0)
		return -1;
	(*env)->SetByteArrayRegion(env, buf, 0, n, (jbyte *)data);
	return n;
}

/* the handle itself is kept: another thread may still be in SendData with it */
JNIEXPORT jint JNICALL Java_com_beldevo_network_NatTraveral_Destroy(JNIEnv *env, jclass cls, jlong ptr)
{
	Traversal *t = (Traversal *)(intptr_t)ptr;
	if (t->fd >= 0) {
		shutdown(t->fd, SHUT_RDWR);
		close(t->fd);
		t->fd = -1;
	}
	return 0;
}
