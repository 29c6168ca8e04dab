/*
 * Declares an empty class holding only a private serial version constant.
 */
package agro.tasclient.inspeccionSTC.service;

public class InspeccionSTC_mok  {

	private static final long serialVersionUID = 1L;

}
