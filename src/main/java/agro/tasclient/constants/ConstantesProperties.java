package agro.tasclient.constants;

/**
 * Relative paths. Where they resolve depends on how each caller opens them.
 */
public class ConstantesProperties {


    /**
     * Ruta con el archivo properties de la aplicacion.
     */
    public static final String RUTA_PROPERTIES = "tasacionesApp.properties";

    /**
     * A bare file name with no directory, unlike the paths under resources/properties.
     */
    public static final String LOCAL_BBDD_PATH = "DBDocumentos.s3db";

    /**
     * Ruta con el archivo properties de las observaciones.
     */
    public static final String RUTA_PROPERTIES_OBSERVACIONES = "observaciones.properties";

    /**
     * Ruta con el archivo properties de las copias de seguridad.
     */
    public static final String RUTA_PROPERTIES_BACKUP = "resources/properties/backup.properties";

    public static final String PATH_PROP_CONFIG = "resources/properties/config.properties";

    // Archivo de Informe Perito (INCENDIO Y FAUNA SILVESTRE)
    public static final String PATH_DOC_INCENDIO = "plantillas/Informe_Perito-INCENDIO_Y_FAUNA_SILVESTRE.docx";

}
