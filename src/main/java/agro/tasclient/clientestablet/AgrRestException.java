package agro.tasclient.clientestablet;

/**
 * Objeto de error que el servidor envía en las respuestas 400 y 404 junto a los avisos.
 */
public class AgrRestException {
}
