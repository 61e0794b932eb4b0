/*
 * Wraps java.io file work around an Android Context: it resolves app-private directories through
 * Context.getDir, writes and reads whole text or binary files, copies files by loading the whole
 * source into memory and writing it out, and deletes directory trees. Each overload taking a
 * directory plus a name builds a File and delegates to the File-based version. copyBinaryFile
 * chains readBinaryFile into writeBinaryFile, and copyDir calls it once per directory entry.
 * deleteDir, deleteFile and forceDel recurse into each other, removing children before their
 * parent. Read and write failures print the original stack trace and are rethrown as new
 * exceptions with no message or cause.
 */
package com.zennolor.avc.diga.albummaker.IO.File;

import android.content.Context;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * ライブラリ簡略化クラス
 * 
 */
public class FileIo {
	
	/**
	 * Identifier passed as the first argument to every ComLog call in this class.
	 */
	private static final int TAG_ID = 26;

    // 実体保管用   
    private Context m_context;           	// アプリケーションコンテキスト
    
    /****************************************************************************************************************
     */
    // コンストラクタ
    public FileIo(Context context) {
    	// Stored as given; getAppDir checks it for null, and the other Context-based method uses
    	// it directly.
    	m_context = context;
	}
    	/****************************************************************************************************************
     * Input :  strDirName(サブディレクトリ名),  int(作成パラメータ)
     * Output : null:異常. それ以外、ファイルオブジェクト 
     * Contents : コンテキストのアプリ用ディレクトリの下にサブディレクトリを作成し、Fileオブジェクトを生成して返す
     **************************************************************************************************************** 
     */
    public File getAppDir(String strDirName, int mode ) {

		File file = null;

		// With no context there is nothing to resolve against, so null is returned instead of
		// throwing.
		if (m_context == null) {
			ComLog.w(TAG_ID, "openDir", "m_context = null!");
			return file;
		}

		// Context.getDir creates the directory when it does not exist yet, so a non-null result
		// normally points at an existing directory; mode is a Context flag such as MODE_PRIVATE.
		file = m_context.getDir(strDirName, mode );
		return file;
    }
    /*******************************************************************************************************************
     * Input     : fileDir[保存先のディレクトリオブジェクト],  strFileName[ファイル名],  strBuffer[書き込みテキスト]
     * Output    : 0=成功, 失敗時は例外
     * Contents :  fileDirの下のstrFileNameにstrBufferの文字列を上書き保存する。
     ********************************************************************************************************************* 
     */
    public int writeTextFile(File fileDir, String strFileName, String strBuffer) throws IOException {

    	// Only builds the child path; the file is created by the FileOutputStream in the overload.
    	File file_obj  =  new File(fileDir, strFileName);

    	int iret = writeTextFile(file_obj, strBuffer);
    	return iret; 
    }

    /**
     * ファイル書き込み（テキスト）
     * 
     * @param   file_obj  ファイルオブジェクト
     * @param   strBuffer 書き込みテキスト
     * @return  0:正常（失敗時は例外）
     */
    public int writeTextFile(File file_obj, String strBuffer) throws IOException {

		// Every failure leaves by an exception, so a normal return always gives 0.
		int iretval = -1;

    	BufferedWriter output_writer = null;

		try {
			// ファイルを開く
            FileOutputStream output_stream = new FileOutputStream(file_obj); // (1)
            // FileOutputStream truncates an existing file, so the text replaces the old content;
            // OutputStreamWriter without a charset uses the platform default encoding.
            output_writer = new BufferedWriter(new OutputStreamWriter(output_stream)); // (2)
            // データを書き込み、フラッシュ
			output_writer.write(strBuffer);
			
			// Pushes the buffered characters to the file while errors can still reach the
			// IOException catch below.
			output_writer.flush();

			iretval = 0;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The new exception carries no message or cause, so callers see only the type; the
			// details appear only in the printed stack trace.
			throw new FileNotFoundException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		} finally {
			// ファイルを閉じる
		    if( output_writer != null )
			output_writer.close();
		}

		return iretval;
	}
    
    
    /******************************************************************************************************************
     * Input     : fileDir[読み込むファイルのディレクトリオブジェクト],  strFileName[ファイル名]
     * Output    : StringBuilder型
     * Contents : fileDirの下のstrFileNameから文字列を読み込んで返す
     ********************************************************************************************************************* 
     */ 
    public StringBuilder readTextFile(File fileDir, String strFileName) throws IOException {

    	File file_obj  =  new File(fileDir, strFileName);

    	StringBuilder stringBuffer = readTextFile(file_obj);
    	return stringBuffer; 
    }
	
    /**
     * ファイル読み込み（テキスト）
     * 
     * @param   file_obj           ファイルオブジェクト
     * @return  読み込んだ文字列（各行の末尾に改行を付加）。失敗時は例外
     */
    public StringBuilder readTextFile(File file_obj) throws IOException {

		// Only assigned once the file opens, and exceptions propagate, so a normal return is never
		// null.
		StringBuilder stringBuffer = null;

    	BufferedReader input_reader = null;

		try {
			// ファイルを開く
            FileInputStream input_stream = new FileInputStream(file_obj); // (1)
            // Decoded with the platform default charset, the same one writeTextFile encodes with.
            input_reader = new BufferedReader(new InputStreamReader(input_stream)); // (2)

            // データを読み込み、バッファに格納
			stringBuffer = new StringBuilder();
			// readLine strips "\n", "\r" or "\r\n" and the loop appends '\n' after every line, so
			// "a\r\nb" comes back as "a\nb\n"; an empty file gives an empty builder.
			for (String tempString; (tempString = input_reader.readLine()) != null;) {
				stringBuffer.append(tempString).append('\n');
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new FileNotFoundException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		} finally {
				// ファイルを閉じる
	        if (input_reader != null)
				input_reader.close();
		}
		return stringBuffer;
	}

    /** バイナリファイル書き込み */
	/*******************************************************************************************************************
	 * Input : fileDir[保存先のディレクトリオブジェクト],
	 * strFileName[ファイル名], data[書き込みデータ] Output : 0=成功, 失敗時は例外
	 * Contents : fileDirの下のstrFileNameに dataを上書き保存する。
	 *******************************************************************************************************************/
	public int writeBinaryFile(File fileDir, String strFileName, byte[] data) throws IOException {
		
		File file_obj = new File(fileDir, strFileName);

		int iret = writeBinaryFile(file_obj, data);
		return iret;
	}

	/**
	 * ファイル書き込み（バイナリ）
	 *
	 * @param data
	 *            書き込みデーター
	 * @return 0:正常（失敗時は例外）
	 * @throws IOException
	 */
	public int writeBinaryFile(File file_obj, byte[] data) throws IOException {
		
		FileOutputStream output_stream = null;
		BufferedOutputStream output_writer = null;
		int iretval = -1;
		int len = 0;

		try {
			// ファイルを開く
            output_stream = new FileOutputStream(file_obj); // (1)
            output_writer = new BufferedOutputStream(output_stream); // (2)

            // データを書き込み、フラッシュ
			len = data.length;
			output_writer.write( data, 0, len );
			
			output_writer.flush();

			iretval = 0;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new FileNotFoundException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		} finally {
			// ファイルを閉じる

			if( output_writer != null )
				output_writer.close();
			// The buffered wrapper's close already closes the file stream; this second close
			// covers a file stream that opened while the wrapper is still null.
			if( output_stream != null )
				output_stream.close();
		}
		
		return iretval;
	}

    /** バイナリファイル読み込み */
    /***********************************************************************************************************************
     * Input     : fileDir[読み込むファイルのディレクトリオブジェクト],  strFileName[ファイル名]
     * Output    : 読み込んだバイト列
     * Contents : fileDirの下のstrFileNameからデータを読み込んで返す
     ********************************************************************************************************************* 
     */
	public byte[] readBinaryFile(File fileDir, String strFileName) throws IOException {

		File file_obj = new File(fileDir, strFileName);

		byte[] binary_data = readBinaryFile(file_obj);
		return binary_data;
	}

	
	/**
	 * ファイル読み込み（バイナリ）
	 *
	 * @return 読み込んだバイト列。失敗時は例外
	 */
	public byte[] readBinaryFile(File objFilePath) throws IOException {
		
		BufferedInputStream bis = null;
		byte[] outArray = null;
		
		try {
			final FileInputStream fis = new FileInputStream(objFilePath);
			bis = new BufferedInputStream(fis);

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Fixed 8192-byte chunk; a 20000-byte file is read as 8192, 8192 and 3616 bytes before
			// read returns -1.
			final byte[] buf = new byte[8192];
			int len = 0;
			// For a non-empty buffer read returns at least one byte or -1 at end of stream, so the
			// loop ends exactly at end of file.
			while ( (len = bis.read(buf, 0, buf.length)) > -1) {
				baos.write(buf, 0, len);
			}
			// Copies the collected bytes into a new array sized to the file length.
			outArray = baos.toByteArray();
			
			if (baos != null) {
				baos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new FileNotFoundException();
		} catch(IOException e2){
			e2.printStackTrace();
			throw new IOException();
		} finally {
			if (bis != null) {
				bis.close();
			}
		}
		return outArray;
	}

	/**
	 * バイナリファイルコピー
	 * 
	 * @return 0: 正常, -1: エラー
	 */
	public int copyBinaryFile(String fromPath, File todirobj, String tofileName) throws IOException {

		int iretval = -1;

		// The entire source is held in memory before the destination is opened and overwritten
		// through writeBinaryFile.
		byte[] data = readBinaryFile(new File(fromPath));
		if (data != null) {
			iretval = writeBinaryFile(todirobj, tofileName, data);
		}

		return iretval;
	}
	
    /****************************************************************************************************************
     * Input     : strDir[アプリ用サブディレクトリ名]
     * Output    : なし 
     * Contents : strDirのディレクトリを配下のディレクトリを含めてすべて削除する。
     ****************************************************************************************************************
     */ 
    public void deleteDir( String strDir ) throws IOException {
    	
		// getDir creates the directory if it is missing, so deleting a name that never existed
		// creates an empty directory and then removes it.
		File base_dir = m_context.getDir( strDir, Context.MODE_PRIVATE );
		if( base_dir == null || base_dir.exists() == false ) return;

        // A regular file at this path is deleted here; deleteFile then returns at once because the
        // path no longer exists.
        if (base_dir.isFile() && !base_dir.delete()) {
        	
            final String message = "Unable to delete directory " + base_dir + ".";
            throw new IOException(message);
        }
        
        deleteFile(base_dir);
		
    }
    /**
     * Despite the name, only directories are handled: a missing path or a regular file returns
     * silently, and the directory's contents are deleted recursively before the directory itself.
     */
    public void deleteFile( File base_dir ) throws IOException {
    	
		if(base_dir.exists()!= true) return;
		if(base_dir.isDirectory()!=true) return;

        // listFiles returns null on an I/O error, which is reported instead of treating the
        // directory as empty.
        final File[] files = base_dir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + base_dir);
        }

        IOException exception = null;
        
        // Every entry is attempted even after a failure, so as much of the tree as possible is
        // removed.
        for (final File file : files) {
            try {
					forceDel(file);
				} catch (IOException ioe) {
					// Only the last failure is kept; earlier ones are replaced.
					exception = ioe;
				}
            // keep clearing the directory
        }

        // if an exception occurred, safe to throw now
        if (exception != null) throw exception;

        // A failed delete of the now-emptied directory is only logged, not thrown.
        if( !base_dir.delete() ) {
        	ComLog.e(TAG_ID, "deleteDir()", "base_dir.delete Error base_dir=".concat(base_dir.toString()));
        }
    	
    }
    /**
     * Directories recurse through deleteFile; a path that is neither an existing file nor a
     * directory raises FileNotFoundException, which deleteFile records as its pending exception.
     */
    private void forceDel(final File file) throws IOException {
    	
        final boolean filePresent = file.exists();
        if (file.isDirectory()) {
            deleteFile(file);
        } else {
	        if (!filePresent) {	
	            throw new FileNotFoundException("File does not exist: " + file);
	        }
            if (!file.delete()) {
                final String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }
    
    
    /**
     * バイナリディレクトリコピー
     * <p>
     * fromdir直下のファイルをtodirへ同名でコピーする
     */
	public void copyDir( File fromdir, File todir ) throws IOException {
		
		// Null or non-directory arguments return silently, with nothing copied.
		if(fromdir==null||todir==null) return;
		if(!fromdir.isDirectory()) return;
		if(!todir.isDirectory()) return;

		// Only direct entries are visited; a subdirectory entry goes to copyBinaryFile too, where
		// opening a directory with FileInputStream throws FileNotFoundException and ends the loop.
		File[] files = fromdir.listFiles();
		for(int ii=0; ii<files.length; ii++ ) {
			File outfile = files[ii];
			// Each copy keeps the source name, overwriting any same-named file in todir.
			copyBinaryFile( outfile.getPath(), todir, outfile.getName() );
		}
	}
	
	
	/**
	 * 指定パスのディレクトリ内のファイルオブジェクトリストを取得
	 */
public File[] getDirFileObjectList(String parent_dir) {

		// Null is returned for a null path, a missing path or a regular file, so callers must
		// check for null as well as an empty array.
		if(parent_dir==null) return null;

		File objPDir = new File(parent_dir);
		if(!objPDir.isDirectory()) return null;
		if( !objPDir.exists()) return null;

		// An empty directory gives an empty array; the order of entries is not defined by
		// File.listFiles.
		return ( objPDir.listFiles() );
	}	
}
