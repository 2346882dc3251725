/*
 * Runs uploads and downloads against a local HelpdeskServer on a free port, with the SDK's default
 * address pointed at it before each test. Uploader.upload returns a file url or null.
 * AttachmentHelper.download writes the file, updates the message's attach status, posts progress
 * through ObserverDispatcher and answers through a Dispatcher wrapping the shared Outcome. The
 * tests cover a round trip with progress, size limits and refused uploads, a missing file, a
 * server error, and cancelling while the server is still answering.
 */
package com.qiyukf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.unicorn.UnicornCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started fresh for each test and closed after it, so no test sees another test's handlers or
     * files.
     */
    HelpdeskServer server;
    /**
     * Shared message whose attach status each download updates and the tests read back.
     */
    final MessageImpl message = new MessageImpl();
    final HelpdeskHttpTest.Outcome reply = new HelpdeskHttpTest.Outcome();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the SDK is then pointed at the server's own
        // base url.
        server = new HelpdeskServer().start(0);
        UnicornCore.getOptions().unicornAddress.defaultUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.close();
    }

    File file(String name, int size) throws Exception {
        File file = folder.newFile(name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte values count up and wrap every 256, so the round-trip comparison catches
            // shifted or dropped chunks.
            data[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    DownloadTask download(String url, File to) {
        FileAttachment attachment = new FileAttachment();
        attachment.setUrl(url);
        // The Outcome is cast to the SDK's RequestCallback so the Dispatcher can report the
        // download's result code into it.
        return AttachmentHelper.download(attachment, to.getPath(), null, message, new Dispatcher((com.qiyukf.nimlib.sdk.RequestCallback) reply));
    }

    @Test
    public void uploadedFileDownloadsBackWithProgress() throws Exception {
        File original = file("report one.bin", 20000);
        String url = Uploader.upload("graphic-local", "staff1", original.getPath(), 2, false);
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));

        List<Object> progress = new CopyOnWriteArrayList<>();
        ObserverDispatcher.Observer observer = progress::add;
        // Registered before the download and removed after it, so only this download's progress
        // events are collected.
        ObserverDispatcher.observe("MsgServiceObserve/observeAttachmentProgress", observer, true);
        File copy = new File(folder.getRoot(), "copy.bin");
        download(url, copy);
        assertEquals(200, reply.await().code);
        ObserverDispatcher.observe("MsgServiceObserve/observeAttachmentProgress", observer, false);
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(AttachStatusEnum.transferred, message.getAttachStatus());
        // The last event must report the full 20000 bytes as both transferred and total.
        AttachmentProgress last = (AttachmentProgress) progress.get(progress.size() - 1);
        assertEquals(20000, last.getTransferred());
        assertEquals(20000, last.getTotal());
    }

    @Test
    public void uploadOverTheLimitOrRefusedGivesNoUrl() throws Exception {
        File file = file("big.bin", 3000);
        // With the two extra size arguments, the 3000-byte file is refused before any request is
        // made, so the server holds no files.
        assertNull(Uploader.upload("graphic-local", "staff1", file.getPath(), 2, 2000, 1000, false));
        assertTrue(server.files.isEmpty());
        server.on("/webapi/user/upload", request -> HelpdeskServer.fail(413));
        assertNull(Uploader.upload("graphic-local", "staff1", file.getPath(), 2, false));
        // A local file that does not exist also yields null instead of throwing.
        assertNull(Uploader.upload("graphic-local", "staff1", new File(folder.getRoot(), "none").getPath(), 2, false));
    }

    @Test
    public void missingFileExpiresAndServerErrorFails() throws Exception {
        download(server.baseUrl() + "/files/9/gone.bin", new File(folder.getRoot(), "gone.bin"));
        // A missing remote file reports code 4 and marks the attachment failed.
        assertEquals(4, reply.await().code);
        assertEquals(AttachStatusEnum.fail, message.getAttachStatus());

        server.on("/broken", request -> {
            throw new IllegalStateException("disk full");
        });
        HelpdeskHttpTest.Outcome failed = new HelpdeskHttpTest.Outcome();
        FileAttachment attachment = new FileAttachment();
        attachment.setUrl(server.baseUrl() + "/broken");
        AttachmentHelper.download(attachment, new File(folder.getRoot(), "b").getPath(), null, message,
                new Dispatcher((com.qiyukf.nimlib.sdk.RequestCallback) failed));
        // An exception in the server's handler reaches the client as code 500.
        assertEquals(500, failed.await().code);
    }

    @Test
    public void cancelledDownloadStopsWithoutReplyOrFile() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        server.on("/slow", request -> {
            answer.await();
            return new byte[50000];
        });
        File to = new File(folder.getRoot(), "slow.bin");
        DownloadTask task = download(server.baseUrl() + "/slow", to);
        // Cancelled while the server is still blocked on the latch, so the status turns to fail at
        // once.
        task.cancel();
        assertEquals(AttachStatusEnum.fail, message.getAttachStatus());
        answer.countDown();
        // Gives any late callback time to run after the server answers; the latch count staying at
        // 1 shows no reply was delivered.
        Thread.sleep(500);
        assertEquals(1, reply.done.getCount());
        assertFalse(to.exists());
    }
}
