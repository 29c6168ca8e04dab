package agro.tasclient.clientestablet;

/**
 * Cuerpo JSON de una respuesta 401 por token caducado; su presencia pide una nueva identificación.
 */
public class ZoolException {
}
