/*
 * Loads condicionado XML files from a folder into the local SQLite database. procesar opens the
 * JDBC connection and its metadata and stores them in fields, then deserializarInsertar unmarshals
 * each file into a FicheroHC with JAXB. actualizarFicheroDB checks the item ids against the real
 * table columns, clears the old rows (only the file's plan and línea when it has a plan), then
 * inserts every registro. The first failure ends the whole run with an exception. On success,
 * procesar returns the ids of the files it handled.
 */
package agro.tasclient.condicionado.descarga;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.service.Tasacion_mok;
import agro.tasclient.utils.Utils;

import generated.FicheroHC;
import generated.Item;
import generated.Registro;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ProcesadorCondicionado {

    /**
     * Every failure is logged here before being rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(ProcesadorCondicionado.class);

    private File carpetaContenedoraXmls;
    /**
     * Collects processed file ids and is never cleared, so it only fits a single procesar call;
     * RecibeCondicionadoService makes a new processor each time.
     */
    private List<String> listaFicherosActualizados = new ArrayList<String>();
    private Connection connection = null;
    private Statement statement = null;
    /**
     * Set and closed within actualizarFicheroDB when it reads the table's first two columns.
     */
    private ResultSet resultSet = null;
    /**
     * Shared by obtenerColumnasTabla and the plan and línea column lookup; only valid while
     * procesar keeps the connection open.
     */
    DatabaseMetaData metadata = null;
    
    //Vector con las tablas de condicionado de las que se ha cambiado el nombre
    private String[] tablasNoExisten = {"NSFM04", "ECFM0950", "PCFM214",  "PCFM226", "PCFM240", "PCFM268"};


    /**
     * Fetches a mapper from DAOFactory on every call; each insert or delete runs inside a
     * TransactionManager begin/commit pair opened by the caller.
     */
    private ActualizaCondicionadoMapper getDao() {
        return DAOFactory.INSTANCE.createDAO(ActualizaCondicionadoMapper.class);
    }

    /**
     * Procesa los ficheros xml de condicionado contenidos en carpetaContenedoraXmls
     */
    public List<String> procesar(File carpetaContenedoraXmls, String basePath, String databasePath) throws ClassNotFoundException, SQLException, Exception {
		// The metadata taken here is what column lookups read later, so it must exist before
		// deserializarInsertar runs. The database is always the program's own file: the caller
		// (RecibeCondicionadoService) passes the plan and the línea in basePath and databasePath.
		connection = DriverManager.getConnection("jdbc:sqlite:DBDocumentos.s3db");
        statement = connection.createStatement();
        metadata = connection.getMetaData();
        this.carpetaContenedoraXmls = carpetaContenedoraXmls;
		   	
        // The statement and connection are closed even when deserializarInsertar throws, and the
        // exception still propagates to the caller.
        try {
            deserializarInsertar();
        } finally {
            statement.close();
            connection.close();
        }
        return listaFicherosActualizados;
    }

    /**
     * Precondition: carpetaContenedoraXmls must be an existing directory, because listFiles
     * returns null otherwise. Each file name has ".xml" stripped to give its id, e.g. PCFM001.xml
     * becomes PCFM001. The path is then rebuilt as id + ".xml", so the folder is expected to hold
     * only .xml files.
     */
    public void deserializarInsertar() throws JAXBException, SQLException, Exception {
        String pathPackage = new String();
        pathPackage = "generated";

        File f = new File(carpetaContenedoraXmls.getAbsolutePath());
        File[] files = f.listFiles();
    	ArrayList<String> nombreFicherosGrupo=new ArrayList<String>();
        for (int j = 0; j < files.length; j++) {
            nombreFicherosGrupo.add(files[j].getName().replace(".xml", ""));
        }
        boolean valido = true;
        for (String idFichero : nombreFicherosGrupo) {
        	
			// Files whose name contains "Response", and the ids listed in tablasNoExisten, are
			// skipped entirely and not added to the returned list.
			if(!(idFichero.contains("Response") || Arrays.asList(tablasNoExisten).contains(idFichero))){
                File file = new File(carpetaContenedoraXmls.getAbsolutePath()+"/"+idFichero + ".xml");
                FileInputStream is = null;

                List<Object> listaBean = new ArrayList<Object>();

                FicheroHC ficheroHC;
                // The context is built from the JAXB classes in the "generated" package, which
                // must include FicheroHC.
                JAXBContext context = JAXBContext.newInstance(pathPackage);
                Unmarshaller u = getUnmarshallerCondicionado(context);

                if (is == null)
                    is = new FileInputStream(file);
                Reader isReader = new InputStreamReader(is, "UTF-8");

                // Two independent readers over the same file are opened, so the second encoding
                // can be tried from the start if the first attempt fails.
                Reader isReaderIso = new InputStreamReader(new FileInputStream(file), "ISO-8859-1");
                Reader isReaderCp1252 = new InputStreamReader(new FileInputStream(file), "CP1252");

                if (listaBean.size() == 0) {
                    JAXBElement<FicheroHC> unmarshalledObject=null;
                    try {
                        // CP1252 is tried first. Only an exception falls through to ISO-8859-1,
                        // because the unmarshaller's event handler accepts every schema violation.
                        unmarshalledObject = (JAXBElement<FicheroHC>) u.unmarshal(isReaderCp1252);
				} catch (Exception e) {
                    try {
                        unmarshalledObject = (JAXBElement<FicheroHC>) u.unmarshal(isReaderIso);
                    } catch (Exception e2) {
                        // If both encodings fail, the file is logged and the run stops here; later
                        // files are not processed.
                        LOGGER.error("Error Descargar condicionado "+idFichero, e2);
                    	valido = false;
                    	throw new Exception("Error validacion XML");
					}finally{
                		isReaderIso.close();
                	}
				}finally{
            		isReader.close();
            		isReaderCp1252.close();
            		isReaderIso.close();
            	}
                    
                    // A null result is only logged, and the id is still added to the returned list
                    // below.
                    if(unmarshalledObject != null){
                     	ficheroHC = unmarshalledObject.getValue();
                        actualizarFicheroDB(ficheroHC);
                    }else{
                    	LOGGER.info("Error al leer tabla "+idFichero);
                    }
                }
                // The file is reported as updated whenever unmarshalling did not throw, even if
                // the result was null; a database error has already ended the run.
                listaFicherosActualizados.add(idFichero);
            }
 		}
        // Validation failures have already thrown inside the loop, so the method normally ends
        // without reaching this exception.
        if(!valido){
        	throw new Exception("Error validacion XML");
        }
        
    }

    /**
     * Loads the schema from a resource beside this class, attaches it to the unmarshaller, and
     * validates the file content read as UTF-8. Returns true only if validate completed without
     * throwing; any exception is logged and gives false.
     */
    private boolean validarXML(File file, Unmarshaller u) {

        boolean valido = false;
        SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        Schema esquema = null;
        Validator validator = null;

        try {
            File schemaFile;
            schemaFile = new File(getClass().getResource("CondicionadoTablet2020.xsd").toURI().getPath());
            esquema = schemaFactory.newSchema(schemaFile);
            u.setSchema(esquema);

            validator = esquema.newValidator();
            String xml = FileUtils.readFileToString(file, Charset.forName("UTF-8"));

            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            StreamSource source = new StreamSource(is);
            validator.validate(source);
            valido = true;

        } catch (Exception e) {
            LOGGER.error("ERROR en validarXML. Fichero: " + file.getAbsolutePath(), e);
            e.printStackTrace();
        }
        validator.setErrorHandler(new ErrorHandler() {

            @Override
            public void warning(SAXParseException arg0) throws SAXException {
                throw new SAXException("Error procesar condicionado");
            }

            @Override
            public void error(SAXParseException arg0) throws SAXException {
                throw new SAXException("Error procesar condicionado");
            }

            @Override
            public void fatalError(SAXParseException arg0) throws SAXException {
                throw new SAXException("Error procesar condicionado");
            }

        });
        return valido;
    }

    /**
     * Rebuilds one table from one FicheroHC: the table name is the file's id, not the file name.
     * Column checks run first, then a delete transaction, then an insert transaction. The delete
     * commits on its own before the inserts begin.
     */
    private void actualizarFicheroDB(FicheroHC ficheroHC) throws SQLException {


        Map<String, Object> mapa = new HashMap<>();
        int idPlan = 0;
        int idLinea = 0;
        // Counts metadata rows read, so the first column becomes the plan column and the second
        // becomes the línea column.
        int count = 1;

        String campoPlan = new String();
        String campoLinea = new String();
        Item campoPlanItem = new Item();
        Item campoLineaItem = new Item();
        String nombreTabla = "";

        if (ficheroHC.getRegistro().size() > -1) {
            try {
                // Table names are matched by value, so the XML id must name an existing SQLite
                // table.
                nombreTabla = ficheroHC.getId();
                // An empty column list means the table is missing. The exception is logged below
                // and passed on, so the run stops at this file.
                List<String> columnasTabla = obtenerColumnasTabla(nombreTabla);
                if (columnasTabla.isEmpty()) {
                    throw new SQLException("Tabla no encontrada: " + nombreTabla);
                }
                // Every item id is checked against the real columns, case-insensitively,
                // before any delete or insert transaction starts. One unknown id leaves this
                // file with no changes.
                for (Registro registro : ficheroHC.getRegistro()) {
                    for (Item item : registro.getItem()) {
                        if (!contieneColumna(columnasTabla, item.getId())) {
                            throw new SQLException("Columna no encontrada en " + nombreTabla + ": " + item.getId());
                        }
                    }
                }
                // A plan of 0 marks a generic file with no plan, so its whole table is cleared
                // instead of one plan and línea.
                if (ficheroHC.getPlan() != 0) {

                    if (count <= 2){
                    	// The plan and línea column names are not read from the XML; they are
                    	// assumed to be the table's first two columns in metadata order. Example:
                    	// for columns PLAN, LINEA, COD, DESC, campoPlan is PLAN and campoLinea is
                    	// LINEA.
                    	resultSet = metadata.getColumns(null, null, nombreTabla, null);
                            while (resultSet.next() && count <= 2){
                                if(count==1) campoPlan = resultSet.getString("COLUMN_NAME");
                                if(count==2) campoLinea = resultSet.getString("COLUMN_NAME");
                                count++;
                            }
                            resultSet.close();
                    }

                    // These two items carry the file-level plan and línea, and are appended to
                    // every registro below so that each inserted row gets them.
                    campoPlanItem.setId(campoPlan);
                    campoPlanItem.setValue(String.valueOf(ficheroHC.getPlan()));
                    campoLineaItem.setId(campoLinea);
                    campoLineaItem.setValue(String.valueOf(ficheroHC.getLinea()));

                    // Limpiar solo el plan y linea asociados al fichero
                    campoPlan = campoPlanItem.getId();
                    // Reads back the values just stored as strings to get the ints the delete
                    // method takes; e.g. plan 2020 makes "2020", then 2020 again.
                    idPlan = Integer.parseInt(campoPlanItem.getValue());
                    campoLinea = campoLineaItem.getId();
                    idLinea = Integer.parseInt(campoLineaItem.getValue());
                    
                    TransactionManager.INSTANCE.begin();
                    getDao().limpiezaCondicionadoPlanLinea(nombreTabla, campoPlan, idPlan, campoLinea, idLinea);
                    TransactionManager.INSTANCE.commit();
                    
                } else {
                    // Limpiar tabla con un fichero xml generico (SIN PLAN ASOCIADO)
                	
                	TransactionManager.INSTANCE.begin();
                    getDao().limpiezaCondicionado(nombreTabla);
                    TransactionManager.INSTANCE.commit();

                }

                // Insertar datos en la tabla dependiendo del fichero xml
                if (ficheroHC.getRegistro().size() > 0) {

                    TransactionManager.INSTANCE.begin();
                    // All registros are inserted in one transaction, committed after the last
                    // insert.
                    for (Registro registro : ficheroHC.getRegistro()) {

                        if (ficheroHC.getPlan() != 0) {
                            // The same two Item instances are added to each registro's own item
                            // list, which changes the unmarshalled FicheroHC.
                            registro.getItem().add(campoPlanItem);
                            registro.getItem().add(campoLineaItem);
                        }

                        // One map is reused; "listCampos" is replaced for each registro before
                        // altaCondicionado reads it.
                        mapa.put("listCampos", registro.getItem());

                        getDao().altaCondicionado(nombreTabla, mapa);
                    }
                    TransactionManager.INSTANCE.commit();
                    LOGGER.info("Fichero " + nombreTabla + " correcto, " + "registros: " + ficheroHC.getRegistro().size());
                }

            } catch (Exception e) {
                // Errors are logged and rethrown, so the file is not reported as updated and the
                // caller treats the whole condicionado as failed.
                LOGGER.error("Se ha producido un error en la clase " + getClass().getName() + ", " + "método: " + Utils.getNombreMetodo() + " - ERROR: "
                        + e.getMessage());
                e.printStackTrace();
                throw e;
            }

            
        }
    }
    
    /**
     * Returns the column names of nombreTabla, or an empty list for null or an unknown table.
     * getColumns takes a pattern in which "_" and "%" are wildcards, so rows from other tables are
     * filtered out by comparing TABLE_NAME, ignoring case.
     */
    private List<String> obtenerColumnasTabla(String nombreTabla) throws SQLException {
        List<String> columnas = new ArrayList<String>();
        if (nombreTabla == null) {
            return columnas;
        }
        try (ResultSet rs = metadata.getColumns(null, null, nombreTabla, null)) {
            while (rs.next()) {
                if (nombreTabla.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                    columnas.add(rs.getString("COLUMN_NAME"));
                }
            }
        }
        return columnas;
    }

    /**
     * Case-insensitive membership test. A null item id counts as missing, which makes the caller
     * reject the whole file.
     */
    private boolean contieneColumna(List<String> columnas, String nombreColumna) {
        if (nombreColumna == null) {
            return false;
        }
        for (String columna : columnas) {
            if (columna != null && columna.equalsIgnoreCase(nombreColumna)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an unmarshaller validated against CondicionadoTablet2020.xsd, read as a resource
     * relative to Tasacion_mok. If the schema cannot be parsed, the SAXException is swallowed and
     * the unmarshaller is returned without a schema.
     */
    private Unmarshaller getUnmarshallerCondicionado(JAXBContext jaxbCtx) throws JAXBException {
		
		Unmarshaller u = null;

		try {
			u = jaxbCtx.createUnmarshaller();
			
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema esquema = schemaFactory.newSchema(
																new StreamSource(
																		Tasacion_mok.class.getResourceAsStream("CondicionadoTablet2020.xsd")));
			u.setSchema(esquema);
			// Returning true for every event tells JAXB to continue, so schema violations never
			// stop unmarshalling or raise an exception.
			u.setEventHandler(new ValidationEventHandler(){
				@Override
				public boolean handleEvent(ValidationEvent event) {
					return true;
				}
				
			});

		} catch (SAXException e) {
		}
		
		return u;
	}

    
}
