/*
 * Declares a sampling distribution method taking integer-keyed percentages, plus a shared
 * constant.
 */
package agro.tasclient.hojaCampo.conjunta.controller;

import java.util.HashMap;

public interface DistribuirMuestreo
{
	static final int NUM_ESTRATOS = 3;
	public void distribuirMuestreo(HashMap<Integer, Double> porcentajes) throws Exception;
	
}
