/*
 * Checks whether a folder that sits next to its zip holds exactly the zip's file entries, and
 * whether a given path is a directory.
 */
package agro.tasclient.importacionApp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CoherenciaDirectorios {

	public static boolean coherencia(String rutaDestino,String nombreDirectorio) throws IOException {
		
		File directorio = new File(rutaDestino +"\\"+ nombreDirectorio);
		File[] estados = directorio.listFiles();
		
		
		boolean resultado=false;
		int contador=0;
		int resultadoDirectorio=0;
		
		// The zip is opened before the folder is checked, so a missing zip throws an IOException
		// rather than returning false. Try-with-resources closes the stream on every path.
		try (ZipInputStream Zip = new ZipInputStream(new FileInputStream(rutaDestino +"\\"+ nombreDirectorio+".zip"))) {
		
		if (estados != null && directorio.exists()) {
		
			// The directory is coherent when every file entry of the zip is present in it and nothing else
			ZipEntry ze;
			while (null != (ze = Zip.getNextEntry())) {
				if (!ze.isDirectory()) {
						for(int i=0;i<estados.length;i++){
							String filenameNew = nombreDirectorio + "/"+ estados[i].getName();
							if (ze.getName().equals(filenameNew)) {
								contador=contador+1;
								break;
							}
						}
					resultadoDirectorio=resultadoDirectorio+1;
				}
			}
			
			// Example: zip entries a/x and a/y, with folder a holding x and y, give counts 2, 2
			// and 2, so the result is true. An extra file z in the folder makes the folder length
			// 3, so the result is false.
			if(contador==estados.length && contador==resultadoDirectorio){
				resultado=true;
			}
            return resultado;
		}else {
			return resultado;
		}
		}
	}
	
	public static boolean validaDir(File dir) {
		boolean result = false;
		if (dir.isDirectory()) {
			result = true;
		}
		return result;
	}
}
