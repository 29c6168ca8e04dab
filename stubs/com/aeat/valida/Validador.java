// Stand-in for the tax agency's NIF validation library (com.aeat.valida): checks the control character of a NIF, NIE or CIF.
package com.aeat.valida;

public class Validador {

	private static final String LETRAS_DNI = "TRWAGMYFPDXBNJZSQVHLCKE";
	private static final String LETRAS_CIF = "JABCDEFGHI";

	/**
	 * Comprueba el caracter de control de un NIF de 9 posiciones.
	 *
	 * @return 1 NIF (DNI o K/L/M), 2 NIE, 3 CIF; 0 si no es valido.
	 */
	public int checkNif(String nif) {
		if (nif == null || nif.trim().length() != 9) {
			return 0;
		}
		String n = nif.trim().toUpperCase();
		char primero = n.charAt(0);
		char control = n.charAt(8);
		String medio = n.substring(1, 8);
		if (!medio.matches("[0-9]{7}")) {
			return 0;
		}
		if (Character.isDigit(primero)) {
			return control == letraDni(n.substring(0, 8)) ? 1 : 0;
		}
		int prefijoNie = "XYZ".indexOf(primero);
		if (prefijoNie >= 0) {
			return control == letraDni(prefijoNie + medio) ? 2 : 0;
		}
		if ("KLM".indexOf(primero) >= 0) {
			return control == letraDni(medio) ? 1 : 0;
		}
		if ("ABCDEFGHJNPQRSUVW".indexOf(primero) >= 0) {
			int suma = 0;
			for (int i = 0; i < 7; i++) {
				int d = medio.charAt(i) - '0';
				if (i % 2 == 0) {
					d = d * 2;
					d = d / 10 + d % 10;
				}
				suma += d;
			}
			int digito = (10 - suma % 10) % 10;
			boolean porLetra = control == LETRAS_CIF.charAt(digito);
			boolean porDigito = control == (char) ('0' + digito);
			if ("PQRSNW".indexOf(primero) >= 0) {
				return porLetra ? 3 : 0;
			}
			if ("ABEH".indexOf(primero) >= 0) {
				return porDigito ? 3 : 0;
			}
			return porLetra || porDigito ? 3 : 0;
		}
		return 0;
	}

	private static char letraDni(String numero) {
		return LETRAS_DNI.charAt((int) (Long.parseLong(numero) % 23));
	}
}
