/*
 * Receives one connection's stream of decoded requests: each Request header is followed by
 * ChannelBuffer chunks until its content size is reached, then the item is finished and a Response
 * is written back. Files go to a staging file under the root directory, then move into the receive
 * directory for their relative path; clipboard text is gathered in memory; directories carry no
 * body. The fields hold the current request and its sink, so a header and its body must arrive one
 * after the other. Connect and close events keep the manager's count of active transfers.
 */
package com.obvezo.protocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

import com.obvezo.utils.FileUtils;

public class FileReceiveHandler extends SimpleChannelHandler {
	private final static String TAG = FileReceiveHandler.class.toString();
	
	private SharingManager manager;
	/**
	 * Staging file at the root directory, named by the request; null when that name resolves
	 * outside the root.
	 */
	private File targetFile;
	private Request request;
	/**
	 * Running body total for the current request, reset to zero each time a request completes so
	 * the next one on the connection starts fresh.
	 */
	private long bytesReceived;
	private OutputStream output;
	private FileChannel fileChannel;
	private IOException writeError;
	
	public FileReceiveHandler(SharingManager manager) {
		this.manager = manager;
	}
	
	/*
	 * File receiving methods
	 */
	
	private void openFile() {
		// The staging path comes straight from the sender's filename, so the containment check
		// below decides whether it may be opened.
		targetFile = new File(FileUtils.getRootDirectory(manager), request.getFilename());
		writeError = null;
		try {
			// A name such as "../x" canonicalises outside the root; the file is then not opened
			// and the exception is only printed.
			if (!isWithin(new File(FileUtils.getRootDirectory(manager), ""), targetFile)) {
				targetFile = null;
				throw new FileNotFoundException(request.getFilename());
			}
			output = new FileOutputStream(targetFile);
			// Chunks are written through this stream's channel, and closing that channel in
			// finishFile also closes the stream.
			fileChannel = ((FileOutputStream)output).getChannel();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
	 * to the base so that, with base /r, the path /r/a passes while /rx/a fails the prefix "/r/";
	 * the base itself also passes.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	
	private void writeChunk(ChannelBuffer buf) {
		try {
			fileChannel.write(buf.toByteBuffer());
		} catch (IOException e) {
			e.printStackTrace();
			// Kept for finishFile, which reports it instead of a truncated file.
			writeError = e;
		}
	}

	private void finishFile(MessageEvent e) {
		try {
			// Closed before any check, so the staging file is complete and released before it is
			// moved or left behind.
			fileChannel.close();
			if (writeError != null)
				throw(writeError);
			// Checked only once the whole body has been read, so the answer always follows the
			// full transfer.
			validateRequest();
			File destination = new File(manager.getReceiveDirectory(request.getRelativePath()), targetFile.getName());
			// An existing file is never overwritten: the sender gets an error and the staging file
			// stays at the root.
			if (destination.exists())
				throw(new Exception(String.format(manager.getString(StringResources.error_file_exists), request.getFilename(), manager.getRootDirectory())));
			// Copies where a rename cannot move the file, and throws if neither can.
			FileUtils.moveFile(targetFile, destination);
			destination.setLastModified(request.getTimestampMillis());
			manager.broadcastFileReceived(destination.getName());
			// An empty Response reports success; any exception above goes back instead as its
			// localized message.
			e.getFuture().getChannel().write(new Response());
		} catch (Exception ex) {
			e.getFuture().getChannel().write(new Response(ex.getLocalizedMessage()));
		}
	}

	private void finishDirectory(MessageEvent e) {
		try {
			validateRequest();
			// getReceiveDirectory creates the directory and throws if the relative path leaves the
			// root, which becomes an error response.
			String directoryName = manager.getReceiveDirectory(request.getRelativePath());
			File targetDirectory = new File(directoryName);
			// When a regular file already holds that path the directory could not be made, so this
			// is reported instead of a success.
			if (targetDirectory.exists() && !targetDirectory.isDirectory())
				throw(new Exception(String.format(manager.getString(StringResources.error_item_exists), request.getRelativePath())));
			targetDirectory.setLastModified(request.getTimestampMillis());
			manager.broadcastDirectoryReceived(directoryName);
			e.getFuture().getChannel().write(new Response());
		} catch (Exception ex) {
			e.getFuture().getChannel().write(new Response(ex.getLocalizedMessage()));
		}
	}

	/*
	 * Buffer receiving methods
	 */

	private void openBuffer() {
		// Each clipboard request gets a fresh in-memory buffer.
		output = new ByteArrayOutputStream();
	}
	
	private void appendChunk(ChannelBuffer buf) {
		try {
			// Copies every readable byte of the chunk into the buffer.
			buf.readBytes(output, buf.readableBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void finishClipboard(MessageEvent e) {
		try {
			output.close();
			validateRequest();
			// Only plain text is accepted; its bytes are decoded as UTF-8 below.
			if (!request.getClipboardType().equals("text"))
				throw(new Exception(String.format(manager.getString(StringResources.error_unknown_clipboard), FileUtils.getDisplayName(manager))));
			byte[] bytes = ((ByteArrayOutputStream)output).toByteArray();
			String text = new String(bytes, "UTF-8");
			manager.broadcastClipboardReceived(text);
			e.getFuture().getChannel().write(new Response());
		} catch (Exception ex) {
			e.getFuture().getChannel().write(new Response(ex.getLocalizedMessage()));
		}
	}

	/*
	 * Error handling methods
	 */

	private void validateRequest() throws Exception {
		try {
			// Only requests sent with neither compression nor encryption can be stored; anything
			// else is refused.
			if (!request.getCompressionType().equals("none"))
				throw(new Exception(String.format(manager.getString(StringResources.error_unknown_compression), FileUtils.getDisplayName(manager))));
			if (!request.getEncryptionType().equals("none"))
				throw(new Exception(String.format(manager.getString(StringResources.error_unknown_encryption), FileUtils.getDisplayName(manager))));
		} catch (Exception ex) {
			throw(ex);
		}
	}
	
	private void rejectRequest(MessageEvent e) {
		// Used for a completed request whose command is none of the three handled ones.
		e.getFuture().getChannel().write(new Response(String.format(manager.getString(StringResources.error_unknown_request), FileUtils.getDisplayName(manager))));
	}
	
	/*
	 * Netty SimpleChannelHandler methods
	 */
	
	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		// A transfer cut short leaves its stream open.
		try {
			if (output != null)
				output.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Paired with the increment in channelConnected, so the manager's count returns to zero
		// once every connection has closed.
		manager.onTransferFinished();
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
		manager.onTransferStarted();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		// Any other failure closes the connection, which in turn runs channelClosed; a
		// closed-channel error needs no further close.
		if (!(e.getCause() instanceof ClosedChannelException))
			e.getChannel().close();
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		Object message = e.getMessage();
		if (message instanceof Request) {
			// A new header replaces the current request, and its sink is opened before any chunk
			// arrives.
			request = (Request)message;
			if (request.getCommand().equals("createFile"))
				openFile();
			else if (request.getCommand().equals("createClipboard"))
				openBuffer();
			// With no body no chunk will follow, so an empty file, a directory or an empty
			// clipboard is finished right away.
			if (request.getContentSize() == 0) {
				if (request.getCommand().equals("createFile")) // zero-size file
					finishFile(e);
				else if (request.getCommand().equals("createDirectory")) // directory
					finishDirectory(e);
				else if (request.getCommand().equals("createClipboard")) // clipboard
					finishClipboard(e);
				else
					rejectRequest(e);
			}
		} else
			if (message instanceof ChannelBuffer) {
				ChannelBuffer buffer = (ChannelBuffer)message;
				// Counts the buffer's capacity; completion needs this running total to equal the
				// announced size exactly.
				bytesReceived += buffer.capacity();
				if (request.getCommand().equals("createFile")) // file
					writeChunk(buffer);
				else if (request.getCommand().equals("createClipboard")) // clipboard
					appendChunk(buffer);
				if (bytesReceived == request.getContentSize()) {
					bytesReceived = 0;
					if (request.getCommand().equals("createFile")) // file
						finishFile(e);
					else if (request.getCommand().equals("createDirectory")) // directory
						finishDirectory(e);
					else if (request.getCommand().equals("createClipboard")) // clipboard
						finishClipboard(e);
					else
						rejectRequest(e);
				}
			}
	}
}
