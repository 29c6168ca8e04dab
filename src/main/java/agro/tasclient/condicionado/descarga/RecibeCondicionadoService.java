package agro.tasclient.condicionado.descarga;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public enum RecibeCondicionadoService {

    INSTANCE;
    
    /**
     * Actualiza la información del condicionado
     * 
     * @param carpetaContenedoraXmls
     *        directorio que contiene los ficheros xml del condicionado
     */
    public List<String> actualizarCondicionado(File carpetaContenedoraXmls, String basePath, String databasePath) throws ClassNotFoundException, SQLException, Exception {

        // Creates a new processor on every call, because it keeps its connection, metadata and
        // result list in instance fields.
        return new ProcesadorCondicionado().procesar(carpetaContenedoraXmls, basePath, databasePath);
    }
}
