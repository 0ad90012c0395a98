/*
 * Extracts a password-protected zip archive held in memory into a directory. Each entry is read
 * fully into a buffer. It is then written to the file that resolveEntry returns after a
 * canonical-path check that the file stays inside the directory. An entry outside the directory
 * throws IOException, and files already written remain.
 */
package lorneren.util.extend;

import com.training.commons.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import lorneren.util.zip.EncryptZipEntry;
import lorneren.util.zip.EncryptZipInput;

public class UnzipFromFlex {
	public static void unzipFiles(byte[] data,String password,String dirPath) throws IOException
	{
		ByteArrayInputStream in=new ByteArrayInputStream(data);
		EncryptZipInput zin=new EncryptZipInput(in, password);
		try {
			while(true){
				EncryptZipEntry ze=zin.getNextEntry();
				if(ze==null){
					break;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] bs = new byte[1024];
				int len = 0;
				while ((len = zin.read(bs)) > 0)
				{
					bos.write(bs, 0, len);
				}
				byte[] fileData = bos.toByteArray();
				bos.close();
				String path=dirPath + File.separator + ze.getName();
				FileUtils.writeByteFile(fileData, resolveEntry(dirPath, path, ze.getName()));
			}
		} finally {
			zin.close();
			in.close();
		}
	}

	private static File resolveEntry(String dirPath, String path, String name) throws IOException
	{
		String basePath = new File(dirPath + File.separator).getCanonicalPath();
		// Without a trailing separator, a base of /out would prefix-match /outside/x.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		File target = new File(path).getCanonicalFile();
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return target;
	}
}
