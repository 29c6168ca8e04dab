/*
 * Reads the string items of a Swing combo box into a list, with a check that treats a missing
 * combo and an empty combo the same way.
 */
package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class SwingUtils {

	private static Logger LOGGER = Logger.getLogger(SwingUtils.class);

	/**
	 * Copies items in display order. A null or empty combo yields an empty list, never null.
	 */
	public static List<String> listadoValoresJComboBox(final JComboBox<String> combo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "listadoValoresJComboBox");
		List<String> listado = new ArrayList<>();
		if (jComboBoxNullCheck(combo)) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				listado.add(combo.getItemAt(i));
			}
		}
		return listado;
	}
	
	public static boolean jComboBoxNullCheck(final JComboBox<String> combo) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "jComboBoxNullCheck");
		return combo != null && combo.getItemCount() > 0;
	}

}
