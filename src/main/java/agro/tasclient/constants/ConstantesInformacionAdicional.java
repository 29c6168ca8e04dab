/*
 * Holds fixed, ordered lookup tables that map field keys to display column descriptors: one table
 * for policy parcels and one for each numbered kind of prior assessment. Each table is a
 * LinkedHashMap filled once in a static block when the class is first loaded, so iterating it
 * yields keys in insertion order. Every value starts with a zero-based position followed by a dash
 * and a short label, and that position matches the entry's place in insertion order. Parcel values
 * carry a third dash-separated numeric part, while assessment values have only two parts.
 */
package agro.tasclient.constants;

import java.util.LinkedHashMap;

/**
 * Has no instance state; all content is reached through the static maps, which are populated
 * before any of them can be read.
 */
public class ConstantesInformacionAdicional {

    /**
     * Parcel table with 42 entries, positions 0 through 41, each value shaped as
     * position-label-number; for example "7-SIGPAC-180" gives position 7, label SIGPAC and number
     * 180.
     */
    public static final LinkedHashMap<String, String> TABLA_POLIZA_PARCELAS = new LinkedHashMap<>();

    static {
        // Positions run consecutively in the order of these put calls, so inserting a key
        // mid-table means renumbering every later value to keep position and iteration order in
        // step.
        TABLA_POLIZA_PARCELAS.put("hoja", "0-HOJA-60");
        TABLA_POLIZA_PARCELAS.put("parcela", "1-PAR-60");
        TABLA_POLIZA_PARCELAS.put("tcId", "2-TC-60");
        TABLA_POLIZA_PARCELAS.put("provincia", "3-P-60");
        TABLA_POLIZA_PARCELAS.put("comarca", "4-C-60");
        TABLA_POLIZA_PARCELAS.put("termino", "5-T-60");
        TABLA_POLIZA_PARCELAS.put("subtermino", "6-SB-60");
        // Labels here contain dots, spaces and slashes but no dash, so every parcel value splits
        // on dashes into exactly three parts.
        TABLA_POLIZA_PARCELAS.put("sigpac", "7-SIGPAC-180");
        TABLA_POLIZA_PARCELAS.put("cultivo", "8-CULTIVO-90");
        TABLA_POLIZA_PARCELAS.put("variedad", "9-V-60");
        TABLA_POLIZA_PARCELAS.put("variedadDescriptivo", "10-DESC-210");
        TABLA_POLIZA_PARCELAS.put("superficie", "11-SUP-60");
        TABLA_POLIZA_PARCELAS.put("prodPrincipal", "12-PROD-90");
        TABLA_POLIZA_PARCELAS.put("prodComplementaria", "13-P CO-60");
        TABLA_POLIZA_PARCELAS.put("precioKG", "14-P/KG-60");
        TABLA_POLIZA_PARCELAS.put("unidades", "15-UNID-60");
        TABLA_POLIZA_PARCELAS.put("metrosCuadrados", "16-M2-90");
        TABLA_POLIZA_PARCELAS.put("metrosLineales", "17-M.LIN.-90");
        // The trailing number varies per entry (60 up to 400 in this table), so no default can be
        // assumed for a new entry.
        TABLA_POLIZA_PARCELAS.put("medidasPreventivas", "18-MED.PREVENTIVAS-400");
        TABLA_POLIZA_PARCELAS.put("practicaCultural", "19-PRAC C-90");
        TABLA_POLIZA_PARCELAS.put("edad", "20-EDAD-60");
        TABLA_POLIZA_PARCELAS.put("destino", "21-DESTINO-90");
        TABLA_POLIZA_PARCELAS.put("sistemaCultivo", "22-SIST.CULT-90");
        TABLA_POLIZA_PARCELAS.put("sistemaProduccion", "23-SIS PROD-90");
        TABLA_POLIZA_PARCELAS.put("sistemaConduccion", "24-SIST.COND-90");
        TABLA_POLIZA_PARCELAS.put("sistemaProteccion", "25-SIST.PROT.-90");
        TABLA_POLIZA_PARCELAS.put("cicloCultivo", "26-CICLO-90");
        TABLA_POLIZA_PARCELAS.put("codigoDenominacionOrigen", "27-COD.DO-90");
        TABLA_POLIZA_PARCELAS.put("codigoIGP", "28-C.IGP-90");
        TABLA_POLIZA_PARCELAS.put("rotacion", "29-ROTACION-90");
        TABLA_POLIZA_PARCELAS.put("tipoPlantacion", "30-TIPO.PL-90");
        TABLA_POLIZA_PARCELAS.put("tipoInstalacion", "31-TIPO INSTAL-90");
        TABLA_POLIZA_PARCELAS.put("materialCubierta", "32-MAT CUB.-90");
        TABLA_POLIZA_PARCELAS.put("materialEstructura", "33-MAT ESTR-90");
        TABLA_POLIZA_PARCELAS.put("edadCubierta", "34-EDAD CUB.-90");
        TABLA_POLIZA_PARCELAS.put("edadEstructura", "35-EDAD ESTR.-90");
        TABLA_POLIZA_PARCELAS.put("codigoCertificado", "36-C.CERT.-90");
        TABLA_POLIZA_PARCELAS.put("fechaTransplante", "37-F TR-90");
        TABLA_POLIZA_PARCELAS.put("tipoMasa", "38-T.MASA-90");
        TABLA_POLIZA_PARCELAS.put("pendiente", "39-PEND.-90");
        TABLA_POLIZA_PARCELAS.put("tipoTerreno", "40-TIPO TERR.-90");
        // Last parcel entry, position 41; a put with a key already present would replace its value
        // but keep its original place in the iteration order.
        TABLA_POLIZA_PARCELAS.put("anosDescorche", "41-AÑS.DESCOR.-90");
    }

    /**
     * Table for assessment kind 110, six entries; the same numbers 105 to 114 key the
     * accessor-method map in ConstantesValidaciones, tying each table to an assessment kind there.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_110 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_110.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_110.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_110.put("SupAfec", "2-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_110.put("LMP", "3-LÍM.MAX");
        // The key compen_deduc1 appears in every assessment table except 103 and 106, always just
        // before codEstTas.
        TABLA_TASACION_ANTERIOR_110.put("compen_deduc1", "4-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_110.put("codEstTas", "5-COD.EST.TAS.");
    }

    /**
     * Table for kind 111, ten entries; keys are matched exactly, so the capitalised ProdAfec and
     * SupAfec must keep their case next to the lower-case keys.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_111 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_111.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_111.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_111.put("ProdAfec", "2-PROD.AFEC");
        TABLA_TASACION_ANTERIOR_111.put("SupAfec", "3-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_111.put("cantidad", "4-% CANT");
        TABLA_TASACION_ANTERIOR_111.put("calidad", "5-% CAL");
        TABLA_TASACION_ANTERIOR_111.put("kgCantidad", "6-KG.CANT");
        TABLA_TASACION_ANTERIOR_111.put("kgCalidad", "7-KG.CAL");
        TABLA_TASACION_ANTERIOR_111.put("compen_deduc1", "8-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_111.put("codEstTas", "9-COD.EST.TAS.");
    }

    /**
     * Table for kind 112, the shortest with compensation: five entries, with valorTotalDan1 in
     * place of any affected surface or production column.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_112 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_112.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_112.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_112.put("valorTotalDan1", "2-Valor total daños");
        TABLA_TASACION_ANTERIOR_112.put("compen_deduc1", "3-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_112.put("codEstTas", "4-COD.EST.TAS.");
    }

    /**
     * Table for kind 105, eight entries, the only one with the danio and datosControl keys.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_105 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_105.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_105.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_105.put("ProdAfec", "2-PROD.AFEC");
        TABLA_TASACION_ANTERIOR_105.put("SupAfec", "3-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_105.put("danio", "4-% DAÑO");
        TABLA_TASACION_ANTERIOR_105.put("datosControl", "5-DATOS CONTROL");
        TABLA_TASACION_ANTERIOR_105.put("compen_deduc1", "6-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_105.put("codEstTas", "7-COD.EST.TAS.");
    }

    /**
     * Table for kind 103, five entries ending in codEstTas with no compensation column; its
     * content is identical to the 106 table.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_103 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_103.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_103.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_103.put("SupAfec", "2-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_103.put("LMP", "3-LÍM.MAX");
        TABLA_TASACION_ANTERIOR_103.put("codEstTas", "4-COD.EST.TAS.");
    }

    /**
     * Table for kind 104, twelve entries, positions 0 through 11, with the percentage keys
     * afeccionCantidad, afeccionCalidad, incremento, cantidad and calidad in that order.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_104 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_104.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_104.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_104.put("ProdAfec", "2-PROD.AFEC");
        TABLA_TASACION_ANTERIOR_104.put("SupAfec", "3-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_104.put("afeccionCantidad", "4-% AFEC.CANT");
        TABLA_TASACION_ANTERIOR_104.put("afeccionCalidad", "5-% AFEC.CAL");
        TABLA_TASACION_ANTERIOR_104.put("incremento", "6-% INC");
        TABLA_TASACION_ANTERIOR_104.put("cantidad", "7-% CANT");
        TABLA_TASACION_ANTERIOR_104.put("calidad", "8-% CAL");
        TABLA_TASACION_ANTERIOR_104.put("compen_deduc1", "9-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_104.put("codEstTas", "10-COD.EST.TAS.");
        // coeficiente is the final column at position 11, after codEstTas; only the 104 and 114
        // tables have it.
        TABLA_TASACION_ANTERIOR_104.put("coeficiente", "11-COEF.");
    }

    /**
     * Table for kind 109, seven entries, with cantidad and calidad at positions 3 and 4 because it
     * has no ProdAfec column.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_109 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_109.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_109.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_109.put("SupAfec", "2-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_109.put("cantidad", "3-% CANT");
        TABLA_TASACION_ANTERIOR_109.put("calidad", "4-% CAL");
        TABLA_TASACION_ANTERIOR_109.put("compen_deduc1", "5-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_109.put("codEstTas", "6-COD.EST.TAS.");
    }

    /**
     * Table for kind 106, same five keys and values as the 103 table, so a change to one does not
     * carry over to the other.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_106 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_106.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_106.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_106.put("SupAfec", "2-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_106.put("LMP", "3-LÍM.MAX");
        TABLA_TASACION_ANTERIOR_106.put("codEstTas", "4-COD.EST.TAS.");
    }

    /**
     * Table for kind 107, eleven entries, matching the 104 table except that it stops at
     * codEstTas, position 10, without coeficiente.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_107 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_107.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_107.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_107.put("ProdAfec", "2-PROD.AFEC");
        TABLA_TASACION_ANTERIOR_107.put("SupAfec", "3-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_107.put("afeccionCantidad", "4-% AFEC.CANT");
        TABLA_TASACION_ANTERIOR_107.put("afeccionCalidad", "5-% AFEC.CAL");
        TABLA_TASACION_ANTERIOR_107.put("incremento", "6-% INC");
        TABLA_TASACION_ANTERIOR_107.put("cantidad", "7-% CANT");
        TABLA_TASACION_ANTERIOR_107.put("calidad", "8-% CAL");
        TABLA_TASACION_ANTERIOR_107.put("compen_deduc1", "9-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_107.put("codEstTas", "10-COD.EST.TAS.");
    }

    /**
     * Table for kind 114, twelve entries whose keys and values equal those of the 104 table,
     * coeficiente included.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_114 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_114.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_114.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_114.put("ProdAfec", "2-PROD.AFEC");
        TABLA_TASACION_ANTERIOR_114.put("SupAfec", "3-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_114.put("afeccionCantidad", "4-% AFEC.CANT");
        TABLA_TASACION_ANTERIOR_114.put("afeccionCalidad", "5-% AFEC.CAL");
        TABLA_TASACION_ANTERIOR_114.put("incremento", "6-% INC");
        TABLA_TASACION_ANTERIOR_114.put("cantidad", "7-% CANT");
        TABLA_TASACION_ANTERIOR_114.put("calidad", "8-% CAL");
        TABLA_TASACION_ANTERIOR_114.put("compen_deduc1", "9-Compensación/Deducción");
        TABLA_TASACION_ANTERIOR_114.put("codEstTas", "10-COD.EST.TAS.");
        TABLA_TASACION_ANTERIOR_114.put("coeficiente", "11-COEF.");
    }

    /**
     * Table for kind 108, nine entries, the only one with defoliacionCantidadCalidad,
     * plantaMadreCaida and danioPlantasHijas.
     */
    public static final LinkedHashMap<String, String> TABLA_TASACION_ANTERIOR_108 = new LinkedHashMap<>();

    static {
        TABLA_TASACION_ANTERIOR_108.put("riesgo", "0-RIESGO");
        TABLA_TASACION_ANTERIOR_108.put("fechaOcurrencia", "1-FECHA.OCUR.");
        TABLA_TASACION_ANTERIOR_108.put("SupAfec", "2-SUP.AFEC.");
        TABLA_TASACION_ANTERIOR_108.put("defoliacionCantidadCalidad", "3-% DEFOL.CN/CL");
        TABLA_TASACION_ANTERIOR_108.put("plantaMadreCaida", "4-% PM.CAIDA CA.");
        TABLA_TASACION_ANTERIOR_108.put("calidad", "5-% CAL");
        TABLA_TASACION_ANTERIOR_108.put("danioPlantasHijas", "6-% HIJAS");
        TABLA_TASACION_ANTERIOR_108.put("compen_deduc1", "7-Compensación/Deducción");
        // codEstTas closes this table at position 8, the last index for kind 108.
        TABLA_TASACION_ANTERIOR_108.put("codEstTas", "8-COD.EST.TAS.");
    }

}
