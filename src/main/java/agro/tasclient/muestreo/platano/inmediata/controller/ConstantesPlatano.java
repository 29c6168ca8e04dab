/*
 * Holds fixed lookup tables as public static maps and one array, all filled by static initializer
 * blocks when the class is first used. The phenological codes in columnasEF are the suffixes used
 * to build keys in the defoliation and previous-visit tables, and in the boton_ keys, so a code
 * added or renamed there must be added to those key sets too. Values are strings in most maps and
 * Integer or Boolean in the others, so each map is read with its own value type. Nothing here is
 * final, so every reader shares the same instances and a change made anywhere is seen everywhere.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import java.util.HashMap;

public class ConstantesPlatano {
    /**
     * Eight codes in display order; each one is the suffix of thirteen pesosDefoliacion keys,
     * three valorVisitasAnteriores keys and one boton_ key in estadoBoton.
     */
    public static String[] columnasEF = {"AP3","AP2","AP1","B","C","D","E","F"}; //Estado fenológico 
    /**
     * Keyed as "<percent>_<code>" for percent steps of 10 from 0 to 100, plus "MT_<code>" and
     * "TUM_<code>". That gives 13 entries per code and 104 in all, each a whole number held as a
     * string.
     */
    public static HashMap<String,String> pesosDefoliacion = new HashMap<String,String>();  //DEFOLIACIÓN
    /**
     * Maps each screen field name to its text limit, stored as a string.
     */
    public static HashMap<String,String> longitudCampos = new HashMap<String,String>(); //TAMAÑO DE LOS TEXTBOX
    /**
     * Keyed as "<letter>-<code>" with a hyphen, unlike the underscore in pesosDefoliacion, for
     * letters A, B and C, 24 entries in total. The letters match the last character of the "Tipo
     * A", "Tipo B" and "Tipo C" options in LiveComboBoxTableCell_VisitasAnteriores.
     */
    public static HashMap<String,String> valorVisitasAnteriores = new HashMap<String,String>(); //peso por tipo de visita anterior y estado fenológico
    /**
     * Starting flag per button name, per the trailing comment on or off; keys follow the control
     * names, with boton_<percent> for the defoliation steps and boton_<code> for each phenological
     * code.
     */
    public static HashMap<String,Boolean> estadoBoton = new HashMap<String,Boolean>(); //activado o desactivado de los botones
    /**
     * Same scheme as estadoBoton, applied to text fields.
     */
    public static HashMap<String,Boolean> estadoCampoTexto = new HashMap<String,Boolean>(); //activado o desactivado de los campos de texto
    /**
     * Four damage levels mapped to Integer percentages, the only table here holding numbers as
     * Integer rather than String.
     */
    public static HashMap<String, Integer> porcentajesDanio = new HashMap<String, Integer>();
    //DECLARACION DE LOS COEFICIENTES
    static {
    	// The levels rise from 0 to 100. A misspelt key returns null, and unboxing that null to
    	// int throws NullPointerException.
    	porcentajesDanio.put("SIN_DANIO",0);
    	porcentajesDanio.put("LEVE",25);
    	porcentajesDanio.put("MEDIO",65);
    	porcentajesDanio.put("GRAVE",100);
    	
        // Worked lookup: a 40 percent reading in state B uses key "40_B" and yields "60". A
        // reading of 45 has no key and gets null, because only multiples of 10 are stored. Within
        // each code the weights never fall as the percentage rises, and the MT entry is never
        // below the 100 entry.
        pesosDefoliacion.put("0_AP3", "0");
        pesosDefoliacion.put("10_AP3", "0");
        pesosDefoliacion.put("20_AP3", "0");
        pesosDefoliacion.put("30_AP3", "0");
        pesosDefoliacion.put("40_AP3", "0");
        pesosDefoliacion.put("50_AP3", "20");
        pesosDefoliacion.put("60_AP3", "30");
        pesosDefoliacion.put("70_AP3", "40");
        pesosDefoliacion.put("80_AP3", "80");
        pesosDefoliacion.put("90_AP3", "100");
        pesosDefoliacion.put("100_AP3", "100");
        pesosDefoliacion.put("MT_AP3", "100");
        pesosDefoliacion.put("0_AP2", "0");
        pesosDefoliacion.put("10_AP2", "0");
        pesosDefoliacion.put("20_AP2", "0");
        pesosDefoliacion.put("30_AP2", "10");
        pesosDefoliacion.put("40_AP2", "20");
        pesosDefoliacion.put("50_AP2", "35");
        pesosDefoliacion.put("60_AP2", "50");
        pesosDefoliacion.put("70_AP2", "60");
        pesosDefoliacion.put("80_AP2", "100");
        pesosDefoliacion.put("90_AP2", "100");
        pesosDefoliacion.put("100_AP2", "100");
        pesosDefoliacion.put("MT_AP2", "100");
        pesosDefoliacion.put("0_AP1", "0");
        pesosDefoliacion.put("10_AP1", "0");
        pesosDefoliacion.put("20_AP1", "10");
        pesosDefoliacion.put("30_AP1", "25");
        pesosDefoliacion.put("40_AP1", "45");
        pesosDefoliacion.put("50_AP1", "60");
        pesosDefoliacion.put("60_AP1", "70");
        pesosDefoliacion.put("70_AP1", "80");
        pesosDefoliacion.put("80_AP1", "100");
        pesosDefoliacion.put("90_AP1", "100");
        pesosDefoliacion.put("100_AP1", "100");
        pesosDefoliacion.put("MT_AP1", "100");
        pesosDefoliacion.put("0_B", "0");
        pesosDefoliacion.put("10_B", "5");
        pesosDefoliacion.put("20_B", "25");
        pesosDefoliacion.put("30_B", "45");
        pesosDefoliacion.put("40_B", "60");
        pesosDefoliacion.put("50_B", "80");
        pesosDefoliacion.put("60_B", "80");
        pesosDefoliacion.put("70_B", "90");
        pesosDefoliacion.put("80_B", "100");
        pesosDefoliacion.put("90_B", "100");
        pesosDefoliacion.put("100_B", "100");
        pesosDefoliacion.put("MT_B", "100");
        pesosDefoliacion.put("0_C", "0");
        pesosDefoliacion.put("10_C", "0");
        pesosDefoliacion.put("20_C", "20");
        pesosDefoliacion.put("30_C", "40");
        pesosDefoliacion.put("40_C", "55");
        pesosDefoliacion.put("50_C", "75");
        pesosDefoliacion.put("60_C", "80");
        pesosDefoliacion.put("70_C", "90");
        pesosDefoliacion.put("80_C", "100");
        pesosDefoliacion.put("90_C", "100");
        pesosDefoliacion.put("100_C", "100");
        pesosDefoliacion.put("MT_C", "100");
        pesosDefoliacion.put("0_D", "0");
        pesosDefoliacion.put("10_D", "0");
        pesosDefoliacion.put("20_D", "10");
        pesosDefoliacion.put("30_D", "35");
        pesosDefoliacion.put("40_D", "50");
        pesosDefoliacion.put("50_D", "60");
        pesosDefoliacion.put("60_D", "70");
        pesosDefoliacion.put("70_D", "80");
        pesosDefoliacion.put("80_D", "100");
        pesosDefoliacion.put("90_D", "100");
        pesosDefoliacion.put("100_D", "100");
        pesosDefoliacion.put("MT_D", "100");
        // E and F are the only codes whose weights stay below 100 on every key, E reaching at most
        // 70 and F at most 20.
        pesosDefoliacion.put("0_E", "0");
        pesosDefoliacion.put("10_E", "0");
        pesosDefoliacion.put("20_E", "5");
        pesosDefoliacion.put("30_E", "10");
        pesosDefoliacion.put("40_E", "25");
        pesosDefoliacion.put("50_E", "35");
        pesosDefoliacion.put("60_E", "45");
        pesosDefoliacion.put("70_E", "50");
        pesosDefoliacion.put("80_E", "55");
        pesosDefoliacion.put("90_E", "60");
        pesosDefoliacion.put("100_E", "65");
        pesosDefoliacion.put("MT_E", "70");
        pesosDefoliacion.put("0_F", "0");
        pesosDefoliacion.put("10_F", "0");
        pesosDefoliacion.put("20_F", "0");
        pesosDefoliacion.put("30_F", "0");
        pesosDefoliacion.put("40_F", "0");
        pesosDefoliacion.put("50_F", "5");
        pesosDefoliacion.put("60_F", "5");
        pesosDefoliacion.put("70_F", "10");
        pesosDefoliacion.put("80_F", "10");
        pesosDefoliacion.put("90_F", "10");
        pesosDefoliacion.put("100_F", "10");
        pesosDefoliacion.put("MT_F", "20"); 
        
        // Each TUM entry repeats the MT value of the same code, so for every code the two keys
        // give the same weight.
        pesosDefoliacion.put("TUM_AP3", "100");
        pesosDefoliacion.put("TUM_AP2", "100");
        pesosDefoliacion.put("TUM_AP1", "100");
        pesosDefoliacion.put("TUM_B", "100");
        pesosDefoliacion.put("TUM_C", "100");
        pesosDefoliacion.put("TUM_D", "100");
        pesosDefoliacion.put("TUM_E", "70");
        pesosDefoliacion.put("TUM_F", "20");
    }
    
    //LONGITUD DE LOS TEXTBOX DE LA PANTALLA SENSIBLES AL FORMATO 
    static {
        // The name field allows the longest entry at 50, and the plain single-number entries range
        // from 5 to 50.
        longitudCampos.put("tipo", "10");
        longitudCampos.put("nombreEstrato", "50");
        longitudCampos.put("unidades", "5");
        longitudCampos.put("plantas1Siniestro", "5");
        // Entries given as "3,2" carry two comma-separated numbers instead of one, so
        // Integer.parseInt on the whole value would throw NumberFormatException.
        longitudCampos.put("pesoPina", "3,2");
        longitudCampos.put("produccionPotencial", "9");
        longitudCampos.put("plantasNoGarantizadas", "5");
        longitudCampos.put("numPlantasMuestra", "5");
        longitudCampos.put("porcentajeDefCant", "3,2");
        longitudCampos.put("porcentajeCalidad", "3,2");
        longitudCampos.put("porcentajePlanCaida", "3,2");
        longitudCampos.put("porcentajeTotal", "3,2");
        longitudCampos.put("porcentajeHijas", "3,2");
        longitudCampos.put("porcentajeReduccion", "3,2");
        longitudCampos.put("porcentajeRecoleccion", "3,2");
    }

    //PESO DE VISITAS ANTERIORES
    static {
        // The weight depends on both letter and code. For state C it rises from 35 under A to 40
        // under B and 45 under C. The AP codes stay at 30 and F stays at 15 under every letter,
        // while B goes 15, 15, 20.
        valorVisitasAnteriores.put("A-AP3", "30");
        valorVisitasAnteriores.put("A-AP2", "30");
        valorVisitasAnteriores.put("A-AP1", "30");
        valorVisitasAnteriores.put("A-B", "15");
        valorVisitasAnteriores.put("A-C", "35");
        valorVisitasAnteriores.put("A-D", "35");
        valorVisitasAnteriores.put("A-E", "35");
        valorVisitasAnteriores.put("A-F", "15");
        valorVisitasAnteriores.put("B-AP3", "30");
        valorVisitasAnteriores.put("B-AP2", "30");
        valorVisitasAnteriores.put("B-AP1", "30");
        valorVisitasAnteriores.put("B-B", "15");
        valorVisitasAnteriores.put("B-C", "40");
        valorVisitasAnteriores.put("B-D", "40");
        valorVisitasAnteriores.put("B-E", "40");
        valorVisitasAnteriores.put("B-F", "15");
        valorVisitasAnteriores.put("C-AP3", "30");
        valorVisitasAnteriores.put("C-AP2", "30");
        valorVisitasAnteriores.put("C-AP1", "30");
        valorVisitasAnteriores.put("C-B", "20");
        valorVisitasAnteriores.put("C-C", "45");
        valorVisitasAnteriores.put("C-D", "45");
        valorVisitasAnteriores.put("C-E", "45");
        valorVisitasAnteriores.put("C-F", "15");
    }
    
    //BOTONES
    static {
        // Defoliacion
    	estadoBoton.put("boton_0", false);
    	// Each defoliation step button and botonMadreCaida starts false. The steps match the
    	// percent prefixes of the pesosDefoliacion keys, from 0 to 100 by 10.
    	estadoBoton.put("boton_10", false);
    	estadoBoton.put("boton_20", false);
    	estadoBoton.put("boton_30", false);
    	estadoBoton.put("boton_40", false);
    	estadoBoton.put("boton_50", false);
    	estadoBoton.put("boton_60", false);
    	estadoBoton.put("boton_70", false);
    	estadoBoton.put("boton_80", false);
    	estadoBoton.put("boton_90", false);
    	estadoBoton.put("boton_100", false);
    	estadoBoton.put("botonMadreCaida", false);
    	
        // Contadores
    	estadoBoton.put("botonHijaCaida", true);
    	estadoBoton.put("boton_AP3", true);
    	estadoBoton.put("boton_AP2", true);
    	estadoBoton.put("boton_AP1", true);
    	estadoBoton.put("boton_B", true);
    	estadoBoton.put("boton_C", true);
    	estadoBoton.put("boton_D", true);
    	estadoBoton.put("boton_E", true);
    	estadoBoton.put("boton_F", true);
    	estadoBoton.put("botonHija", true);
    	estadoBoton.put("botonRecol", true);
        // Daños
    	estadoBoton.put("botonRestar", false);
    	estadoBoton.put("botonSumar", false);
    	estadoBoton.put("botonOK", false);
    	estadoBoton.put("botonSinDanio", false);
    	estadoBoton.put("botonLeve", false);
    	estadoBoton.put("botonMedio", false);
    	estadoBoton.put("botonGrave", false);
    	estadoBoton.put("botonReset", true);
        // ventanas
    	estadoBoton.put("botonVisitasAnteriores", true);
    	estadoBoton.put("botonFenologia", true);
    	estadoBoton.put("botonCalidadManos", true);
    	estadoBoton.put("botonCaidaNG", true);
    }

    //CAMPOS DE TEXTO
    static {
        // Datos iniciales
    	estadoCampoTexto.put("txtNumeroManos", false);
    	// txtNumeroManos, the four damage-level fields, txtDanioPlanta and txtMadreCaida start
    	// false; every other entered-data field starts true.
    	estadoCampoTexto.put("txtSinDanio", false);
    	estadoCampoTexto.put("txtLeve", false);
    	estadoCampoTexto.put("txtMedio", false);
    	estadoCampoTexto.put("txtGrave", false);
    	estadoCampoTexto.put("txtHija", true);
    	estadoCampoTexto.put("txtRecol", true);
    	estadoCampoTexto.put("txtDanioPlanta", false);
    	estadoCampoTexto.put("txtMadreCaida", false);
    	estadoCampoTexto.put("txtCalidadPina", true);
    	estadoCampoTexto.put("txtHijaCaida", true);
    	estadoCampoTexto.put("txtKgDescontarCantidad", true);
    	estadoCampoTexto.put("txtKgDescontarCalidad", true);
    	estadoCampoTexto.put("txtCoefReductorPina", true);
    	estadoCampoTexto.put("txtCaidaNG", true);
        // Datos calculados
    	estadoCampoTexto.put("txtDatosEstratoCantidad", false);
    	estadoCampoTexto.put("txtDatosEstratoCalidad", false);
    	estadoCampoTexto.put("txtDatosEstratoTumbadas", false);
    	estadoCampoTexto.put("txtDatosEstratoTotal", false);
    	estadoCampoTexto.put("txtDatosEstratoHijas", false);
    	estadoCampoTexto.put("txtDatosEstratoSiniestro", false);
    	estadoCampoTexto.put("txtDatosEstratoReco", false);
    }
}
