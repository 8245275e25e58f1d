/*
 * Keeps per-block download offsets in memory and persists them to a record named after the target
 * path plus ".tmp". The constructor loads that record, and loaded reports whether one matching the
 * given url was read. The record holds the url, block count, downloaded and total lengths, then
 * each block's start and end, in the order load reads them back. Progress advances a block's start
 * and the shared downloaded counter together.
 */
package com.peldetro.common.tool.download;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ProgressStore {
	private SparseArray<BlockInfo> blocks;
	private long downloaded = 0;
	private String recordPath;
	private long totalLength;
	private String url;

	protected boolean loaded;

	public ProgressStore(String url, String filePath) throws IllegalStateException {
		this.url = url;
		this.recordPath = filePath + ".tmp";
		loaded = load(url);
	}

	int blockCount() {
		if (blocks == null)
			return 0;
		return blocks.size();
	}

	void addBlock(long start, long end, int index) {
		if (blocks == null)
			blocks = new SparseArray<BlockInfo>();
		BlockInfo block = new BlockInfo();
		block.start = start;
		block.end = end;
		block.index = index;
		blocks.append(index, block);
	}
	
	BlockInfo getBlock(int index) {
		if (blocks == null)
			return null;
		return blocks.get(index);
	}
	
	public long getDownloaded() {
		return downloaded;
	}

	long getTotal() {
		return totalLength;
	}

	/**
	 * Requires blocks to exist from addBlock or load; indices with no block are ignored.
	 */
	synchronized void updateBlock(long deltaSize, int blockIndex) {
		BlockInfo block = blocks.get(blockIndex);
		if (block != null) {
			addToBlock(block, deltaSize);
		}
	}

	boolean isComplete() {
		// A zero-length download never counts as complete, because downloaded must be above zero.
		if (downloaded > 0 && downloaded == totalLength)
			return true;
		return false;
	}

	void setTotal(long total) {
		totalLength = total;
	}

	public void deleteRecord() {
		try {
			File file = new File(recordPath);
			if (file.exists())
				file.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	void addToBlock(BlockInfo block, long delta) {
		// A resumed worker therefore begins at the first missing byte; e.g. block [0, 999] after
		// 400 bytes becomes [400, 999], with downloaded 400.
		block.start += delta;
		downloaded += delta;
	}

	boolean save() {
		DataOutputStream os = null;
		FileOutputStream fs = null;
		try {
			File file = new File(recordPath);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();

			fs = new FileOutputStream(file);
			os = new DataOutputStream(fs);

			// Blocks are fetched by key i, which matches their position because both addBlock
			// (from allocateBlocks) and load use keys 0 to n-1.
			int blockSize = blocks.size();
			os.writeUTF(url);
			os.writeInt(blockSize);
			os.writeLong(downloaded);
			os.writeLong(totalLength);

			for (int i = 0; i < blockSize; i++) {
				BlockInfo block = blocks.get(i);
				os.writeLong(block.start);
				os.writeLong(block.end);
			}
			os.close();

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Throwable t) {
				}
			}

			if (fs != null) {
				try {
					fs.close();
				} catch (Throwable t) {
				}
			}
		}

		return false;
	}

	boolean load(String url) {
		FileInputStream fs = null;
		DataInputStream is = null;

		try {
			loaded = false;

			File file = new File(recordPath);
			if (!file.exists())
				return false;

			fs = new FileInputStream(file);
			is = new DataInputStream(fs);

			this.url = is.readUTF();
			// On a mismatch, nothing more is read and blocks stay empty, so the caller allocates
			// fresh ones and the next save overwrites the old record.
			if (!url.equals(this.url)) {
				// 如果文件和URL不匹配
				this.url = url;
				return false;
			}

			int blockSize = is.readInt();
			downloaded = is.readLong();
			totalLength = is.readLong();

			if (blocks != null)
				blocks.clear();
			blocks = new SparseArray<BlockInfo>();
			for (int i = 0; i < blockSize; i++) {
				BlockInfo block = new BlockInfo();
				block.start = is.readLong();
				block.end = is.readLong();
				block.index = i;

				blocks.append(i, block);
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			// 如果读取失败，删除缓存
			deleteRecord();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
				}
			}

			if (fs != null) {
				try {
					fs.close();
				} catch (Throwable t) {
				}
			}

		}

		return false;
	}
}
