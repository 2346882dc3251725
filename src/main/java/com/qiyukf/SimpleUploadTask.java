package com.qiyukf;

/** Uploads a file as it is. */
final class SimpleUploadTask extends UploadBase {
}
