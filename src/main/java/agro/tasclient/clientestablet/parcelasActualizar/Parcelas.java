package agro.tasclient.clientestablet.parcelasActualizar;

import java.util.ArrayList;

/**
 * Lista de parcelas con su estado en el servidor (respuesta de ParcelasActualizarApi).
 */
public class Parcelas extends ArrayList<Parcela> {
	private static final long serialVersionUID = 1L;
}
