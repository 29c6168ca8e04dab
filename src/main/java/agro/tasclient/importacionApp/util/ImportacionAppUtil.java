/*
 * Imports field-assessment data exported from the tablet app. ZIPs in the import folder that the
 * service reports as unregistered are extracted, their XML sheets are unmarshalled with JAXB, and
 * each ZIP is recorded through ImportacionAppService as detail rows plus one header row. Later,
 * importarIndividuales and importarConjuntas each take one detail record, check the sheet's state,
 * fill MainApp's assessment with sketches, observations and experts, save it, and write the
 * outcome back as a status; actualizarTabla then rolls those statuses up into the ZIP's header.
 * Static fields carry state between calls, so the calls that fill them must run before the calls
 * that read them: carpetaContenedoraXmls (current folder), listaPeritos (experts from the relation
 * file), and selectedRecordMultiple and lRendimiento (a joint assessment under validation).
 */
package agro.tasclient.importacionApp.util;

import agro.tasclient.MainApp;
import agro.tasclient.condicionado.descarga.ProcesadorCondicionado;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.conjunta.GeneracionTasacionConjunta;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.importacionApp.model.Documento;
import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
import agro.tasclient.importacionApp.model.TablaVerDetalle;
import agro.tasclient.importacionApp.model.VerDetalle;
import agro.tasclient.importacionApp.service.ImportacionAppService;
import agro.tasclient.perfil.service.PerfilService;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.FilesUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.relaciontasacionhcapp.IdentificacionHCApp;
import es.agroseguro.tablet2020.model.relaciontasacionhcapp.RelacionTasacionHCApp;
import es.agroseguro.tablet2020.model.tasacionhc.DocumentoAdjunto;
import es.agroseguro.tablet2020.model.tasacionhc.DocumentosAdjuntos;
import es.agroseguro.tablet2020.model.tasacionhc.Perito;
import es.agroseguro.tablet2020.model.tasacionhc.Peritos;
import es.agroseguro.tablet2020.model.tasacionhcapp.HCAppIncluida;
import es.agroseguro.tablet2020.model.tasacionhcapp.TasacionHCApp;
import es.agroseguro.tipostablet2020.Croquis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.collections.ObservableList;
import javafx.scene.control.Alert;
import javafx.scene.control.TableView;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ImportacionAppUtil {

	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(ProcesadorCondicionado.class);
	/**
	 * Folder of the ZIP currently being read. It is set during extraction and by the
	 * three-argument procesoDocumentosNoRelacion, and its name is the ZIP key in every service
	 * call made by addCabeceraDB and addDocumentoDB.
	 */
	private static File carpetaContenedoraXmls;
	/**
	 * Opened anew on each procesar call and closed in its finally block.
	 */
	private static Connection connection = null;
	private static Statement statement = null;
	private static ResultSet resultSet = null;
	static DatabaseMetaData metadata = null;

	/**
	 * Status given to each newly registered detail row; the header row gets estado_cabe instead.
	 */
	static String estado = "Pendiente";
	static String estado_cabe = "Pendiente de importar";
	static String estado_ERR = "Erróneo";
	static String estado_IMP = "Importado";
	static String estado_PARCIAL = "Parcialmente importado";
	static String obs_basedatos = "Dicha tasación no se encuentra en la base de datos";
	static String obs_nuevo_abierto = "El estado no es nuevo o abierto";
	/**
	 * ejecutarValidacionesTasacionConjunta overwrites this with the reason for its latest failure,
	 * so the text shown by importarConjuntas comes from the last validation run.
	 */
	static String obs_fallo_conjunta = "La validacion de la tasación conjunta no es correcta";
	/**
	 * Refreshed at the start of each import, so status updates use the current date.
	 */
	static LocalDate fechaActual = LocalDate.now();
	/**
	 * Entries of the last relation file read; each addCabeceraDB call replaces them.
	 */
	static List<IdentificacionHCApp> listIndentificacionesHC;
	/**
	 * Environment data for each document of the joint record being imported. It is rebuilt at the
	 * start of importarConjuntas and read by the validations.
	 */
	private static List<Entorno> selectedRecordMultiple;
	/**
	 * Whole-unit yields, one per entry of selectedRecordMultiple, filled by calculoRendimiento and
	 * checked by validarRendimiento.
	 */
	private static List<Integer> lRendimiento = new ArrayList<Integer>();
	/**
	 * Identifiers handed to GeneracionTasacionConjunta; cleared and refilled before each joint
	 * generation.
	 */
	private static List<Identificador> hojasSeleccionadas = new ArrayList<Identificador>();
	/**
	 * These suffixes are matched case-sensitively with endsWith, which is why both the lower-case
	 * and upper-case forms are listed; a mixed-case name such as ".Xls" matches none of them.
	 */
	private static String[] extensionesExcel={".xls",".xlsx",".XLS",".XLSX"};
	/**
	 * Maps a sheet number, as text, to an expert code, as text. addCabeceraDB fills it from the
	 * relation file, and importarIndividuales looks up an expert here when the loaded assessment
	 * has none.
	 */
	private static HashMap<String,String> listaPeritos = new HashMap<String,String>();
 
	/**
	 * Descomprime los ZIPs del directorio de importación que aún no están registrados y procesa su contenido
	 * @param iService Servicio de importación
	 * @param tableView Tabla de contenido de la importación
	 * @throws SQLException
	 */

	public static void rellenarDatosDesdeRuta(ImportacionAppService iService, TableView<TablaContenidoImportacion>tableView) throws SQLException {
		// Root import folder. Each ZIP, its extraction folder and the suffix-free names collected
		// by recorerDirectorio are all resolved against it.
		String rutaZip1 = iService.rutaFichero();
		ArrayList<String> ficherosZip = new ArrayList<String>();
		recorerDirectorio(rutaZip1,ficherosZip);    	    	

		for (int i = 0; i < ficherosZip.size(); i++) {
			// Only ZIPs for which buscarFichero returns zero are extracted and processed; the
			// others are left untouched.
			if(iService.buscarFichero(ficherosZip.get(i)) == 0){
				try (ZipInputStream zipfile = new ZipInputStream(new FileInputStream(rutaZip1+File.separator+ficherosZip.get(i)+".zip"))) {
					// The extraction folder sits next to the ZIP and takes its name without the
					// extension, so "lote1.zip" unpacks into "lote1".
					File unzipPath = new File(rutaZip1+File.separator+ficherosZip.get(i));
					// Set before any entry is written, so destinoEntrada and the later processing
					// steps all work on this ZIP's folder.
					carpetaContenedoraXmls = unzipPath;
					unzipPath.mkdir(); //create main parent folder
					ZipEntry entry;				

					while(null != (entry = zipfile.getNextEntry()))
					{
						if(entry.isDirectory()) //create sub folder 
						{
							// Every entry path goes through destinoEntrada, which throws for names
							// such as "../x" that resolve outside the extraction folder. That
							// IOException ends this ZIP in the catch below, and the loop moves on
							// to the next ZIP.
							File subcarpeta = destinoEntrada(carpetaContenedoraXmls, rutaZip1+File.separator+unzipPath.getName()+File.separator+entry.getName());
							subcarpeta.mkdir();
						}else{
							try (FileOutputStream fileoutputstream = new FileOutputStream(destinoEntrada(carpetaContenedoraXmls, rutaZip1+File.separator+unzipPath.getName()+File.separator+entry.getName()))) {
							// Copies the entry in 1024-byte chunks; read returns -1 at the end of
							// the entry, which ends the loop.
							byte[] buf = new byte[1024];
							int n = 0;
							while (0 < (n = zipfile.read(buf)))
							{
								fileoutputstream.write(buf, 0, n);
							}
							fileoutputstream.close(); 
							}
							zipfile.closeEntry();
						}
					}
					zipfile.close();
					// Processing starts only after every entry has been written, because
					// lecturaDirectorio lists the folder's contents.
					procesar(carpetaContenedoraXmls,iService);

				} catch (FileNotFoundException e) {					
					// Failures are printed and swallowed inside the loop, so the remaining ZIPs in
					// the list are still tried.
					e.printStackTrace();
				} catch (IOException e) {					
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Returns the target file for a ZIP entry only when its canonical path is the base folder
	 * itself or lies beneath it. Comparing against the base plus a separator stops a sibling such
	 * as "lote10" from passing as a child of "lote1".
	 */
	private static File destinoEntrada(File carpetaBase, String ruta) throws IOException {
		File destino = new File(ruta);
		String base = carpetaBase.getCanonicalPath();
		String canonico = destino.getCanonicalPath();
		if (!canonico.equals(base) && !canonico.startsWith(base + File.separator)) {
			throw new IOException("Entrada del ZIP fuera de la carpeta de destino: " + ruta);
		}
		return destino;
	}

	/**
	 * Collects ZIP names without the ".zip" suffix into listaZip, skipping duplicates. A path that
	 * is not a directory leaves the list untouched.
	 */
	private static void recorerDirectorio(String nombreDirectorio,ArrayList<String> listaZip) {

		File zip = new File(nombreDirectorio);

		if(zip.isDirectory()){
			File[] sub = zip.listFiles();

			for (int a = 0,j=sub.length; a < j; a++) {                
				// Only ".zip" files are taken, each name stored with ".zip" removed, so an
				// already extracted folder "lote1" or a ".gitkeep" is not taken for a zip.
				if(sub[a].getName().endsWith(".zip") && !listaZip.contains(sub[a].getName().replace(".zip", ""))){
					listaZip.add(sub[a].getName().replace(".zip", ""));
				}
			}
		}
	}


	@SuppressWarnings("unchecked")
	public static void procesar(File directorio,ImportacionAppService service) throws ClassNotFoundException, SQLException, Exception {
		// Opens a connection to the SQLite file DBDocumentos.s3db, whose relative path is resolved
		// against the working directory.
		connection  = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db");
		statement = connection.createStatement();
		metadata = connection.getMetaData();
		// The finally block closes the statement and connection even when lecturaDirectorio
		// throws, for example when the relation file is absent.
		try {
			lecturaDirectorio(service);
		} finally {
			statement.close();
			connection.close();
		}
	}



	/** Lee el xml de la carpeta del zip indicado, no de la del último zip descomprimido. */
	public static TasacionHCApp procesoDocumentosNoRelacion(String nombreZip, String documento, ImportacionAppService service) throws Exception {
		// Rebuilds the folder as the root import path plus the ZIP name, matching how
		// rellenarDatosDesdeRuta names extraction folders. The shared field is replaced, so every
		// later call that reads it uses this folder too.
		carpetaContenedoraXmls = new File(service.rutaFichero(), nombreZip);
		return procesoDocumentosNoRelacion(documento);
	}

	/**
	 * Lee los xmls de todas las tablas excepto de la tabla Relacion
	 * @param documento 
	 * @throws SQLException 
	 * @throws Exception 
	 */

	@SuppressWarnings({ "resource", "unused" })
	public static TasacionHCApp procesoDocumentosNoRelacion(String documento) throws JAXBException, SQLException, Exception{		
		File archivoXML;		
		FileInputStream fis= null;
		Object jaxbElement=null;
		Object jaxbElement2=null;
		Object jaxbElement3=null;
		ArrayList<TasacionHCApp> tasaciones = new ArrayList<TasacionHCApp>();
		TasacionHCApp tasacionHCApp=null;
		
		archivoXML=new File(carpetaContenedoraXmls.getAbsolutePath()+"/"+documento+".xml");
		
		String package_ = "es.agroseguro.tablet2020.model.tasacionhcapp";
		JAXBContext jaxbContext = JAXBContext.newInstance(package_);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		if (fis == null) {
			fis = new FileInputStream(archivoXML);
		}
		// Reading through a UTF-8 reader decodes the characters as UTF-8, whatever encoding the
		// XML declaration names.
		InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
		if (tasaciones.size() == 0 ) {
						
			try{
				jaxbElement = unmarshaller.unmarshal(isr);
			
			}catch (Exception e) {					
				try{
					
					jaxbElement = unmarshaller.unmarshal(isr);

				}catch (Exception ex) {						
					ex.printStackTrace();
				}
				finally{
					isr.close();
				}

			}
			finally{
				isr.close();
			}
			
			if (jaxbElement != null){
				
				// The root comes back wrapped in a JAXBElement, so getValue yields the assessment
				// itself.
				tasacionHCApp = (TasacionHCApp)((JAXBElement) jaxbElement).getValue();
				
			}
		}
		
		return tasacionHCApp;
	}
	
	
	
	/**
	 * Lee los xmls de la tabla Relacion y el resto de tablas 
	 * @param service 
	 * @throws SQLException 
	 */

	@SuppressWarnings({ "resource", "unused" })
	public static void lecturaDirectorio(ImportacionAppService service ) throws JAXBException, SQLException, Exception{

		File archivoXML;		
		FileInputStream fis= null;
		Object jaxbElement=null;
		Object jaxbElement2=null;
		Object jaxbElement3=null;
		ArrayList<TasacionHCApp> tasaciones = new ArrayList<TasacionHCApp>();
		TasacionHCApp tasacionHCApp=null;
		
		File carpetaXml=new File(carpetaContenedoraXmls.getAbsolutePath());
		String path=service.rutaDocumentosAuxiliares();
		File[] listFiles=carpetaXml.listFiles();
		ArrayList<String> tablas = new ArrayList<String>();
		for(int a = 0; a<listFiles.length;a++){
			// The test uses contains rather than endsWith, so any name with ".xml" anywhere in it
			// counts; the stored name drops ".xml".
			if(listFiles[a].getName().contains(".xml")){				
				tablas.add(listFiles[a].getName().replace(".xml", ""));
			}else{
				// The auxiliary-documents folder is created on demand with mkdir, which does not
				// create missing parent folders.
				File fileDirectorioAuxiliares = new File(path);				
				if(!fileDirectorioAuxiliares.exists())
					fileDirectorioAuxiliares.mkdir();				
			
				// Only spreadsheet files are moved out; any other non-XML file stays in the
				// extraction folder.
				if(Arrays.stream(extensionesExcel).anyMatch(listFiles[a].getName()::endsWith)){					
					FilesUtils.moverArchivo(carpetaContenedoraXmls.getAbsolutePath(), fileDirectorioAuxiliares.getAbsolutePath(),listFiles[a].getName());
				}
			}
		}

		for(String documento : tablas){
			if(!documento.equals("RelacionTasacionHCApp")){				

				// A sheet that yields nothing is logged and skipped, and the remaining sheets are
				// still registered.
				tasacionHCApp = procesoDocumentosNoRelacion(documento);
				if(tasacionHCApp != null){
                    addDocumentoDB(tasacionHCApp,service);
                    
				}else{
					LOGGER.info("Error al leer tabla "+documento);						 
				}
			}
		}

		//1º paso recoger datos de RelacionTasacionHCApp.xml
		int valor = tablas.indexOf("RelacionTasacionHCApp");
		if(valor != -1){
			// The relation file is read last because addCabeceraDB counts the joint-assessment
			// rows that addDocumentoDB has just inserted.
			archivoXML=new File(carpetaContenedoraXmls.getAbsolutePath()+"/"+tablas.get(valor)+".xml"); 	
			String package_ = "es.agroseguro.tablet2020.model.relaciontasacionhcapp";
			JAXBContext jaxbContext = JAXBContext.newInstance(package_);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			if (fis == null) {
				fis = new FileInputStream(archivoXML);
			}
			InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
			if (tasaciones.size() == 0 ) {
				try{
					jaxbElement = unmarshaller.unmarshal(isr);
				}catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					isr.close();
				}
				if (jaxbElement != null){
					RelacionTasacionHCApp relacio = (RelacionTasacionHCApp)((JAXBElement) jaxbElement).getValue();		
					addCabeceraDB(relacio,service);		
				}
				else{
					LOGGER.info("Error al leer RelacionTasacionHCApp.xml ");
					throw new Exception("Error al leer RelacionTasacionHCApp.xml");
				}
				//quitar la relacion de la lista de tablas
				tablas.remove(valor);
			}
		}
		else{
			LOGGER.info("Error al leer tablas, Fichero de Relacion no encontrado "+ tablas);
			throw new Exception("No se encuentra el fichero de RelacionTasacionHCApp");
		}
	}

	/**
	 * Registers the ZIP's header row. It rebuilds listaPeritos from the relation entries, keyed by
	 * sheet number, so a repeated sheet number keeps the last expert. Entries whose mode is "I",
	 * compared case-insensitively, count as individual: three entries with modes I, i and C give
	 * num_Individuales 2. The joint-assessment count comes from the service, looked up by ZIP
	 * name.
	 */
	private static void addCabeceraDB(RelacionTasacionHCApp relacio, ImportacionAppService service) {
		int num_Individuales = 0;
		int cont = 0;
		String nombreZip = carpetaContenedoraXmls.getName();

		listIndentificacionesHC = relacio.getIdentificacionHCApp();
		int valor = service.obtenerNumeroTasaciones(nombreZip, "Tasación Conjunta");		
		listaPeritos.clear();
		for (IdentificacionHCApp x : listIndentificacionesHC) {
			listaPeritos.put(x.getHojaCampo().toString(), x.getPerito().toString());
			if("I".equalsIgnoreCase(x.getModoPeritacion())) 
				num_Individuales = num_Individuales +1;

		}

		service.insertarCabecera(nombreZip, estado_cabe, valor, num_Individuales);
		TransactionManager.INSTANCE.commit();
	}

	/**
	 * Adds one detail row per sheet, with status "Pendiente" and today's date. Mode "I" stores 0
	 * as the count of included sheets. Any other mode first records each HCAppIncluida through
	 * aniadirDocumentos, linked to the joint sheet number, then stores their count, for example 4
	 * for four included sheets. A null DNI is stored as an empty string, and a sketch file is
	 * passed only when both the Croquis and its file are present.
	 */
	private static void addDocumentoDB(TasacionHCApp tasacionHCApp, ImportacionAppService service) {
		int cont = 0;
		String nombreZip = carpetaContenedoraXmls.getName();
		LocalDate fecha = LocalDate.now();

		try {
			
			if("I".equalsIgnoreCase(tasacionHCApp.getModoPeritacion())){
				service.aniadirDetalle(nombreZip, tasacionHCApp.getPlan(), tasacionHCApp.getReferencia(), tasacionHCApp.getHojaCampo(), tasacionHCApp.getNHoja(), tasacionHCApp.getNParcela(), estado,
						tasacionHCApp.getModoPeritacion(), 0, fecha,tasacionHCApp.getObservaciones(),tasacionHCApp.getAsegurado().getDni()==null?"":	tasacionHCApp.getAsegurado().getDni().trim(),tasacionHCApp.getTipoCapital(),
							tasacionHCApp.getCroquis() !=null && tasacionHCApp.getCroquis().getFile()!=null?tasacionHCApp.getCroquis().getFile():null,
							tasacionHCApp.getCroquis2() !=null && tasacionHCApp.getCroquis2().getFile()!=null?tasacionHCApp.getCroquis2().getFile():null);	    	    	    		
    		}else{
				int NumeroTasaciones = tasacionHCApp.getHojasConjuntas().getHCAppIncluida().size();
				for(HCAppIncluida documento: tasacionHCApp.getHojasConjuntas().getHCAppIncluida()){					
					service.aniadirDocumentos(nombreZip, documento.getPlan(), documento.getReferencia(), tasacionHCApp.getHojaCampo(), documento.getHojaCampo(), documento.getNHoja(), documento.getNParcela());
				}
				service.aniadirDetalle(nombreZip, tasacionHCApp.getPlan(), tasacionHCApp.getReferencia(), tasacionHCApp.getHojaCampo(), tasacionHCApp.getNHoja(), tasacionHCApp.getNParcela(), estado,
						tasacionHCApp.getModoPeritacion(), NumeroTasaciones, fecha,tasacionHCApp.getObservaciones(),tasacionHCApp.getAsegurado().getDni()==null?"":	tasacionHCApp.getAsegurado().getDni().trim(),tasacionHCApp.getTipoCapital(),
						tasacionHCApp.getCroquis() !=null && tasacionHCApp.getCroquis().getFile()!=null?tasacionHCApp.getCroquis().getFile():null,
						tasacionHCApp.getCroquis2() !=null && tasacionHCApp.getCroquis2().getFile()!=null?tasacionHCApp.getCroquis2().getFile():null);	
			}

	    // The commit comes only after every insert for this sheet. On an exception nothing is
	    // committed here; the error is logged and the rest of the folder is still processed.
	    TransactionManager.INSTANCE.commit();
    	} catch (Exception e) {
    		LOGGER.error("Se ha producido un error en la clase ImportacionAppUtil, método: " + Utils.getNombreMetodo() + " - ERROR: " +e.getMessage());
    		e.printStackTrace();
		}
	}

	/**
	 * Deletes the root import path plus directoriozip depth-first, emptying each subfolder by
	 * recursion before removing it, because File.delete cannot remove a non-empty folder. A folder
	 * that does not exist is left alone, and one that still exists after deletion raises an
	 * exception.
	 */
	public static void borrarDirectorio(String directoriozip, ImportacionAppService service) throws Exception {
		String valor = service.rutaFichero();
		File directorio = new File(valor+"/"+directoriozip);
		directorio.setWritable(true, true);
		if(directorio.exists()){
			File[] ficheros = directorio.listFiles();
			if(ficheros != null){
				for(int x=0;x<ficheros.length;x++){
					if (ficheros[x].isDirectory()) {
						// The recursive call passes the child's path relative to the root import
						// path.
						borrarDirectorio(directoriozip+"/"+ficheros[x].getName(),service);
					}
					ficheros[x].delete();
				}
			}
			directorio.delete();
			if(directorio.exists()){
				throw new Exception("No se encuentra el fichero de RelacionTasacionHCApp");
			}
		}
	}

	/**
	 * Imports one joint record. comprobarEstado checks each included document: 1 adds its
	 * environment data for validation, while -1 or any other value marks the record erroneous,
	 * stores the reason and shows a dialog. Field and yield validation runs only when no document
	 * failed. The joint assessment is then generated, given sketches and observations, and saved;
	 * a save result of 1 marks the record Imported, anything else Erroneous. Any exception marks
	 * it Erroneous with a generic reason.
	 */
	public static void importarConjuntas(ImportacionAppService service, TasacionConjuntaService serviceConjunta,VerDetalle recordMultiple,int xx) {
		
		try {
			selectedRecordMultiple = new ArrayList<>();
			fechaActual = LocalDate.now();
			// The status starts as Imported, so the check after the loop sees Erroneous only if a
			// document failed. The loop does not stop at a failure, so each failing document shows
			// its own dialog.
			recordMultiple.setEstado(estado_IMP);
			
			List<Documento> lDocumentos = service.listadoTodosDocumentos(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo());				
			
			for(Documento x : lDocumentos) {
				int valor = service.comprobarEstado(x.getPlan(), x.getReferencia(), x.getHojaCampoTC(), x.getHoja(), x.getParcela(),recordMultiple.getDNI(),recordMultiple.getTipoCapital());
				if(valor == 1) {
					Entorno d = service.cargarDatosEntorno(x.getReferencia(), x.getPlan(), x.getHojaCampoTC());
					selectedRecordMultiple.add(d);
				}
				else if(valor == -1){
					recordMultiple.setEstado(estado_ERR);
					service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR,fechaActual, "Dicha tasación no se encuentra en la base de datos");
					TransactionManager.INSTANCE.commit();	
					generarVentanaEmergenteERROR(recordMultiple,obs_basedatos);
				}
				else{
					recordMultiple.setEstado(estado_ERR);
					service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR,fechaActual, "El estado no es nuevo");
					TransactionManager.INSTANCE.commit();	
					generarVentanaEmergenteERROR(recordMultiple,obs_nuevo_abierto);

				}
			}
			if(!estado_ERR.equalsIgnoreCase(recordMultiple.getEstado())) {

				// The validation reads selectedRecordMultiple, which holds only documents that
				// returned 1. If the record has no documents, the list is empty: Collections.min
				// then throws, and the catch below stores the generic error.
				if(!validarCondicionesTasacionConjunta()) {

					recordMultiple.setEstado(estado_ERR);
					service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR, fechaActual,"Error en la validacion de condiciones: "+obs_fallo_conjunta);
					TransactionManager.INSTANCE.commit();
					generarVentanaEmergenteERROR(recordMultiple,obs_fallo_conjunta);

				}
				else{
					hojasSeleccionadas.clear();
					for(Documento x : lDocumentos) {
						Identificador z = new Identificador();
						z.setPlan(x.getPlan());
						z.setReferencia(x.getReferencia());
						z.setHojaCampo(x.getHojaCampoTC());
						hojasSeleccionadas.add(z);
					}

					MainApp.tipologia=2;
					// The error, notice and observation lists in MainApp are cleared before
					// generation, so they hold only this record's results.
					MainApp.oListErrores.clear();
					MainApp.oListAvisos.clear();
					MainApp.oListObservacionesValidaciones.clear();
					GeneracionTasacionConjunta gtc = new GeneracionTasacionConjunta(hojasSeleccionadas,null);


					//se introduce el croquis en la tasación
					Croquis croquis1= new Croquis();
					croquis1.setFile(recordMultiple.getCroquis1());
					MainApp.tasacionHC.setCroquisParcela(croquis1);

					// A blank or null observation leaves the signature's observations untouched;
					// otherwise the record's text, followed by a newline, is set.
					if(recordMultiple.getObservaciones()!=null && !"".equals(recordMultiple.getObservaciones().trim()))
						MainApp.tasacionHC.getFirma().setObservaciones(recordMultiple.getObservaciones()+"\n");

					//Si no esta vacio croquis2 lo meto en el xml
					if(recordMultiple.getCroquis2() == null){
						MainApp.tasacionHC.setDocumentosAdjuntos(null);
					}else {
						DocumentoAdjunto croquis2 = new DocumentoAdjunto();
						croquis2.setFile(recordMultiple.getCroquis2());
						croquis2.setNombreFile(recordMultiple.getReferencia()+"_"+ recordMultiple.getPlan()+"_"+ recordMultiple.getHojaCampo()+"_Croquis2.jpg");
						MainApp.tasacionHC.setDocumentosAdjuntos(new DocumentosAdjuntos());
						MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto().add(croquis2);
					}


					
					int valor = serviceConjunta.grabarTasacionConjunta(MainApp.tasacionHCConjunta,true);
					if(valor == 1){	
						recordMultiple.setEstado(estado_IMP);
						service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_IMP, fechaActual, recordMultiple.getObservaciones());
						TransactionManager.INSTANCE.commit();
					}else{
						recordMultiple.setEstado(estado_ERR);
						service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR, fechaActual,"Error al grabar la Tasación");
						TransactionManager.INSTANCE.commit();
					}
				}
			}
		} catch (Exception e) {
			recordMultiple.setEstado(estado_ERR);
			service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR, fechaActual,"Error al generar la Tasacion");
			TransactionManager.INSTANCE.commit();
		}

	}

	//Metodo para importar las tasaciones individuales
	public static void importarIndividuales(ImportacionAppService service,HojaCampoService hojaCampoService,VerDetalle recordMultiple,int xx) {
		
		
		// Only results 1 and 2 from comprobarEstado lead to an import, and that value is passed as
		// text to cargarTasacion. -1 and every other value mark the record erroneous, store a
		// reason and show a dialog. Every outcome writes the status to the detail row and commits.
		try {
			fechaActual = LocalDate.now();
			int valor = service.comprobarEstado(recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), recordMultiple.getHoja(), recordMultiple.getParcela(),recordMultiple.getDNI(),recordMultiple.getTipoCapital());
			if(valor == 1 || valor == 2) {

				Identificador z = new Identificador();
				z.setPlan(recordMultiple.getPlan());
				z.setReferencia(recordMultiple.getReferencia());
				z.setHojaCampo(recordMultiple.getHojaCampo());

				HojaCampoJAXBService.INSTANCE.cargarTasacion(z, Utils.integerToString(valor));
				// The loaded assessment becomes MainApp.tasacionHC, which the steps below modify
				// and then save.
				MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();

				//Si plataforma no informa los peritos los insertamos nosotros
				if(MainApp.tasacionHC.getPeritacion().getPeritos()==null || MainApp.tasacionHC.getPeritacion().getPeritos().getPerito()==null || MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().size()==0){
					
					MainApp.tasacionHC.getPeritacion().setPeritos(new Peritos());
					
					PerfilService ps=new PerfilService();
					
					Perito p=ps.obtenerPeritoXCodigo(listaPeritos.get(String.valueOf(recordMultiple.getHojaCampo())));
					if(p != null)
						MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().add(p);		
				}
				
				//se introduce el croquis en la tasación
				Croquis croquis1= new Croquis();
				croquis1.setFile(recordMultiple.getCroquis1());
				MainApp.tasacionHC.setCroquisParcela(croquis1);

				if(recordMultiple.getObservaciones()!=null  && !"".equals(recordMultiple.getObservaciones().trim()))
					MainApp.tasacionHC.getFirma().setObservaciones(recordMultiple.getObservaciones()+"\n");

				//Si no esta vacio croquis2 lo meto en el xml
				if(recordMultiple.getCroquis2() == null){
					MainApp.tasacionHC.setDocumentosAdjuntos(null);
				}else {
					DocumentoAdjunto croquis2 = new DocumentoAdjunto();
					croquis2.setFile(recordMultiple.getCroquis2());
					croquis2.setNombreFile(recordMultiple.getReferencia()+"_"+ recordMultiple.getPlan()+"_"+ recordMultiple.getHojaCampo()+"_Croquis2.jpg");
					MainApp.tasacionHC.setDocumentosAdjuntos(new DocumentosAdjuntos());
					MainApp.tasacionHC.getDocumentosAdjuntos().getDocumentoAdjunto().add(croquis2);
				}
				// The flag is set before saving and is not reset in this method.
				MainApp.setEsHojaCampoImportacionApp(true);
				int nuevoValor = hojaCampoService.grabarTasacionHC(MainApp.tasacionHC);
				if(nuevoValor == 1){
					recordMultiple.setEstado(estado_IMP);
					service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_IMP, fechaActual, recordMultiple.getObservaciones());
					TransactionManager.INSTANCE.commit();

				}else{
					recordMultiple.setEstado(estado_ERR);
					service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR, fechaActual,"Error al grabar la Tasación");
					TransactionManager.INSTANCE.commit();
				}
			}else if(valor == -1){
				recordMultiple.setEstado(estado_ERR);
				service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR,fechaActual, "Dicha tasación no se encuentra en la base de datos");
				TransactionManager.INSTANCE.commit();	
				generarVentanaEmergenteERROR(recordMultiple,obs_basedatos);
			}
			else{
				recordMultiple.setEstado(estado_ERR);
				service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR,fechaActual, "El estado no es nuevo ni abierto");
				TransactionManager.INSTANCE.commit();	
				generarVentanaEmergenteERROR(recordMultiple,obs_nuevo_abierto);

			}

		} catch (Exception e) {
			// Any exception, including one from loading the assessment, marks the record Erroneous
			// with a generic reason and commits, without a dialog.
			recordMultiple.setEstado(estado_ERR);
			service.actualizarDetalle(recordMultiple.getNombreZip(), recordMultiple.getPlan(), recordMultiple.getReferencia(), recordMultiple.getHojaCampo(), estado_ERR, fechaActual,"Error al generar la Tasacion");
			TransactionManager.INSTANCE.commit();
		}

	}

	//Metodo para actualizar el estado de la tabla
	public static void actualizarTabla(ImportacionAppService service,String nombreZip, ObservableList<TablaVerDetalle> data){
		int cont = 0; 
		int contImp = 0;
		Object item= null;
		TablaContenidoImportacion cabecera = service.buscarFicheroCabecera(nombreZip);
    	for(TablaVerDetalle x : data) {
    		if(estado_ERR.equalsIgnoreCase(x.getEstado()))
    			cont +=1;
    		else if(estado_IMP.equalsIgnoreCase(x.getEstado()))
    			contImp +=1;
    	}
    	if(contImp==data.size()) {
    		service.actualizarImportacion(cabecera.getNombreZip(), estado_IMP);
    		TransactionManager.INSTANCE.commit();
    	}
    	else if(cont == data.size()) {
    		service.actualizarImportacion(cabecera.getNombreZip(), estado_ERR);
    		TransactionManager.INSTANCE.commit();
    	}
    	else {
    		service.actualizarImportacion(cabecera.getNombreZip(), estado_PARCIAL);
    		TransactionManager.INSTANCE.commit();
    	}
	}

	/**
	 * Shows an error dialog naming the record's reference and sheet number, followed by the given
	 * reason. The parameter shadows the field of the same name.
	 */
	public static void generarVentanaEmergenteERROR(VerDetalle recordMultiple, String obs_basedatos) {
		AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "No Importar", null," Referencia ="+recordMultiple.getReferencia()+" y HojaCampo = "+recordMultiple.getHojaCampo()+" "+obs_basedatos, true, null, MainApp.rutaEstiloSeleccionado, "alert");
	}

	/**
	 * Each name in the list becomes a getter, "get" plus the name, called by reflection on
	 * Entorno. Renaming one of those Entorno getters would make the reflective call throw, which
	 * counts as a failed validation.
	 */
	public static boolean validarCondicionesTasacionConjunta() {

		if(ejecutarValidacionesTasacionConjunta(new String []{"REFERENCIA_POLIZA","NIF_ASEGURADO","PROVINCIA","COMARCA","TERMINO","T_CAPITAL","CULTIVO","VARIEDAD","PRECIO_PARCELA","SISTEMA_CULTIVO","SISTEMA_PRODUCCION","SISTEMA_CONDUCCION","DESTINO"})) {
			return true;
		}
		else {
			return false;
		}

	}

	/**
	 * The reference entry is the one with the lowest HOJA_CAMPO. For a herbaceous line, judged
	 * from the plan and line of the first entry, the yields must lie within 500 of each other.
	 * Every entry must then get 0 from comprobarTasacionConjunta, and each listed field of every
	 * entry must equal the reference's. Any failure returns false and leaves a reason in
	 * obs_fallo_conjunta; exceptions inside the try also give false.
	 */
	private static boolean ejecutarValidacionesTasacionConjunta(String[] validaciones) {
		boolean flag = true;

		// Collections.min runs outside the try, so an empty list's NoSuchElementException reaches
		// the caller.
		Entorno pareidad = Collections.min(selectedRecordMultiple, Comparator.comparing(Entorno::getHOJA_CAMPO));
		
		try {

			int valido;
			boolean validacionRendimiento;
			
			if(new TasacionConjuntaService().esLineaHerbaceoService(Utils.stringToInteger(selectedRecordMultiple.get(0).getPLAN()),Utils.stringToInteger(selectedRecordMultiple.get(0).getLINEA())) > 0) {
				calculoRendimiento(selectedRecordMultiple);
				validacionRendimiento = validarRendimiento();
			}
			else {
				validacionRendimiento = true;
			}

			if(validacionRendimiento) {
				for(Entorno e:selectedRecordMultiple) {

					valido = new TasacionConjuntaService().comprobarTasacionConjunta(e.getREFERENCIA_POLIZA(), e.getNIF_ASEGURADO(), e.getN_HOJA(), e.getN_PARCELA(), e.getT_CAPITAL());

					if(valido != 0){
						obs_fallo_conjunta = "Tasación ya incluida en otra tasación Conjunta";
						flag = false;
						// This break leaves only this loop. The field comparisons below still run
						// and may replace the reason with a field mismatch.
						break;
					}
				}

				// compara por reflexión cada campo de la hoja de menor número con el resto
				for(String x: validaciones) {
					for (int y = 0; y < selectedRecordMultiple.size(); y++) {
						
						// A null value from the reference entry makes equals throw a
						// NullPointerException, which the catch below turns into false.
						Object valorPareidad = pareidad.getClass().getMethod("get"+x).invoke(pareidad);
						Object comparar = selectedRecordMultiple.get(y).getClass().getMethod("get"+x).invoke(selectedRecordMultiple.get(y));
						if(!valorPareidad.equals(comparar)) {
							obs_fallo_conjunta = "La pareidad de "+x+"no es correcta";
							flag = false;
							// This break leaves only the loop over entries; the next field is
							// still compared, so the reason names the last mismatching field.
							break;
						}

					}
				}
			}
			else {
				obs_fallo_conjunta = "El Rendimiento de la tasación conjunta no es correcto";
				flag = false;
			}


		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;

	}

	/**
	 * Sorts the yields and accepts when the maximum minus the minimum is at most 500: 1200 and
	 * 1650 pass with 450, while 1200 and 1750 fail with 550. An empty list passes.
	 */
	private static boolean validarRendimiento() {
		Collections.sort(lRendimiento);
		if(lRendimiento.size()>0) {
			return Math.abs(lRendimiento.get(0) - lRendimiento.get(lRendimiento.size()-1))>500?false:true;
		}
		return true;
	}

	/**
	 * Capital types "1", "4", "5" and "22" get a yield of 0. Any other type gets (principal +
	 * complementary) / surface, truncated to an int: (3000 + 500) / 3 = 1166.67 becomes 1166.
	 * Mixing a zero-yield type with others can therefore fail validarRendimiento. A surface of 0
	 * makes the double division infinite, and the cast yields Integer.MAX_VALUE.
	 */
	private static void calculoRendimiento(List<Entorno> conjunta) {

		lRendimiento.clear();
		double resultado;
		int resultadoInteger;
		double rendimiento_Principal;
		double rendimiento_Complementario;
		for(Entorno e: conjunta) {
			
			if(e.getT_CAPITAL().equals("1") || e.getT_CAPITAL().equals("4") || e.getT_CAPITAL().equals("5") || e.getT_CAPITAL().equals("22")) {
				resultadoInteger = 0;
			}else {
				rendimiento_Principal = Utils.stringToDouble(e.getCANTIDAD_PRINCIPAL());
				rendimiento_Complementario = Utils.stringToDouble(e.getCANTIDAD_COMPLEMEN());
				resultado = (rendimiento_Principal + rendimiento_Complementario) / Utils.stringToDouble(e.getSUPERFICIE_PARCELA());
				resultadoInteger = (int)resultado;
			}
			
			lRendimiento.add(resultadoInteger);
		}
	}

	/**
	 * Instance accessor for the static map, so every instance sees the same map.
	 */
	public HashMap<String, String> getListaPeritos() {
		return listaPeritos;
	}

	/**
	 * Replaces the shared map for every caller, including the later lookup in
	 * importarIndividuales.
	 */
	public void setListaPeritos(HashMap<String, String> listaPeritos) {
		ImportacionAppUtil.listaPeritos = listaPeritos;
	}
	
	
}
