/*
 * Holds one row of text values built from a parcel: its location columns, its SIGPAC parts, the
 * columns of one entry of its capital-type list chosen by index, that entry's parcel elections,
 * and one text block joined from its MedPrev entries. Each column is stored as a JavaFX
 * SimpleStringProperty behind plain String getters and setters. Values arrive through one of three
 * constructors: an empty one that leaves every value null, a positional one that takes every
 * column as a String, and one that copies from a ParcelaRS through Utils helpers. The composite
 * sigpac value is never taken from input. getSigpac and setSigpac rebuild it from the seven SIGPAC
 * parts, so those parts must be set first.
 */
package agro.tasclient.hojaCampo.model;

import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.polizars.ParcelaRS;
import es.agroseguro.tipostablet2020.SIGPAC;

import javafx.beans.property.SimpleStringProperty;

/**
 * Each column is its own final SimpleStringProperty, created in whichever constructor runs, and
 * every public accessor reads or writes plain String values.
 */
public class TablaParcelasPoliza {

    /**
     * Parcel identification and location columns. The ParcelaRS constructor fills them whenever
     * the source object is non-null; otherwise they stay null.
     */
    private final SimpleStringProperty hoja;
    private final SimpleStringProperty parcela;
    private final SimpleStringProperty provincia;
    private final SimpleStringProperty comarca;
    private final SimpleStringProperty termino;
    private final SimpleStringProperty subtermino;
    private final SimpleStringProperty cultivo;
    private final SimpleStringProperty variedad;
    /**
     * The ParcelaRS constructor fills this only inside the SIGPAC-reference branch, so it stays
     * null when the source has no SIGPAC reference.
     */
    private final SimpleStringProperty variedadDescriptivo;
    /**
     * The seven SIGPAC parts, kept as text. getSigpac and setSigpac convert each one through
     * Utils.stringToInteger to build the composite value.
     */
    private final SimpleStringProperty sigpacAgregado;
    private final SimpleStringProperty sigpacParcela;
    private final SimpleStringProperty sigpacPoligono;
    private final SimpleStringProperty sigpacProvincia;
    private final SimpleStringProperty sigpacRecinto;
    private final SimpleStringProperty sigpacTermino;
    private final SimpleStringProperty sigpacZona;
    /**
     * Composite SIGPAC text that acts as a cache. Each getSigpac or setSigpac call overwrites it
     * from the seven parts above, and it is never copied from a caller's argument.
     */
    private final SimpleStringProperty sigpac;

    /**
     * Columns copied from one element of the parcel's capital-type list, the element chosen by the
     * index passed to the ParcelaRS constructor. Each index gives a separate instance that repeats
     * the parcel columns above.
     */
    private final SimpleStringProperty tcId;
    private final SimpleStringProperty superficie;
    private final SimpleStringProperty prodPrincipal;
    private final SimpleStringProperty prodComplementaria;
    private final SimpleStringProperty precioKG;
    private final SimpleStringProperty codigoDenominacionOrigen;
    private final SimpleStringProperty densidad;
    private final SimpleStringProperty destino;
    private final SimpleStringProperty edad;
    private final SimpleStringProperty fechaRecoleccion;
    private final SimpleStringProperty marcoPlantacion;
    private final SimpleStringProperty unidades;
    private final SimpleStringProperty fechaTransplante;
    private final SimpleStringProperty mesSiembra;
    private final SimpleStringProperty rotacion;
    private final SimpleStringProperty gastosSalvamento;
    private final SimpleStringProperty tipoPlantacion;
    private final SimpleStringProperty sistemaConduccion;
    private final SimpleStringProperty cicloCultivo;
    private final SimpleStringProperty anosPoda;
    private final SimpleStringProperty practicaCultural;
    private final SimpleStringProperty sistemaCultivo;
    private final SimpleStringProperty sistemaProduccion;
    private final SimpleStringProperty sistemaProteccion;
    private final SimpleStringProperty codigoIGP;
    private final SimpleStringProperty metrosLineales;
    private final SimpleStringProperty metrosCuadrados;
    private final SimpleStringProperty valorFijo;
    private final SimpleStringProperty tipoInstalacion;
    private final SimpleStringProperty materialCubierta;
    private final SimpleStringProperty materialEstructura;
    private final SimpleStringProperty edadCubierta;
    private final SimpleStringProperty edadEstructura;
    private final SimpleStringProperty codigoCertificado;
    private final SimpleStringProperty tipoMasa;
    private final SimpleStringProperty pendiente;
    private final SimpleStringProperty tipoTerreno;
    private final SimpleStringProperty anosDescorche;
    private final SimpleStringProperty valorAsegurado;
    /**
     * One text block made from the MedPrev entries of the chosen element: one line per entry,
     * holding a code and its description and ending with a newline.
     */
    private final SimpleStringProperty medidasPreventivas;

    /**
     * Columns from the element's EleccionesParcela. crc, cmp, conceptoCobertura and valor come
     * from its single nested EleccionParcela, not from a list.
     */
    private final SimpleStringProperty epId;
    private final SimpleStringProperty crc;
    private final SimpleStringProperty cmp;
    private final SimpleStringProperty conceptoCobertura;
    private final SimpleStringProperty valor;

    /**
     * Every property starts with a null value, and callers fill the columns through the setters.
     */
    public TablaParcelasPoliza() {
        hoja = new SimpleStringProperty();
        parcela = new SimpleStringProperty();
        provincia = new SimpleStringProperty();
        comarca = new SimpleStringProperty();
        termino = new SimpleStringProperty();
        subtermino = new SimpleStringProperty();
        cultivo = new SimpleStringProperty();
        variedad = new SimpleStringProperty();
        variedadDescriptivo = new SimpleStringProperty();
        sigpacAgregado = new SimpleStringProperty();
        sigpacParcela = new SimpleStringProperty();
        sigpacPoligono = new SimpleStringProperty();
        sigpacProvincia = new SimpleStringProperty();
        sigpacRecinto = new SimpleStringProperty();
        sigpacTermino = new SimpleStringProperty();
        sigpacZona = new SimpleStringProperty();
        sigpac = new SimpleStringProperty();

        tcId = new SimpleStringProperty();
        superficie = new SimpleStringProperty();
        prodPrincipal = new SimpleStringProperty();
        prodComplementaria = new SimpleStringProperty();
        precioKG = new SimpleStringProperty();
        codigoDenominacionOrigen = new SimpleStringProperty();
        densidad = new SimpleStringProperty();
        destino = new SimpleStringProperty();
        edad = new SimpleStringProperty();
        fechaRecoleccion = new SimpleStringProperty();
        marcoPlantacion = new SimpleStringProperty();
        unidades = new SimpleStringProperty();
        fechaTransplante = new SimpleStringProperty();
        mesSiembra = new SimpleStringProperty();
        rotacion = new SimpleStringProperty();
        gastosSalvamento = new SimpleStringProperty();
        tipoPlantacion = new SimpleStringProperty();
        sistemaConduccion = new SimpleStringProperty();
        cicloCultivo = new SimpleStringProperty();
        anosPoda = new SimpleStringProperty();
        practicaCultural = new SimpleStringProperty();
        sistemaCultivo = new SimpleStringProperty();
        sistemaProduccion = new SimpleStringProperty();
        sistemaProteccion = new SimpleStringProperty();
        codigoIGP = new SimpleStringProperty();
        metrosLineales = new SimpleStringProperty();
        metrosCuadrados = new SimpleStringProperty();
        valorFijo = new SimpleStringProperty();
        tipoInstalacion = new SimpleStringProperty();
        materialCubierta = new SimpleStringProperty();
        materialEstructura = new SimpleStringProperty();
        edadCubierta = new SimpleStringProperty();
        edadEstructura = new SimpleStringProperty();
        codigoCertificado = new SimpleStringProperty();
        tipoMasa = new SimpleStringProperty();
        pendiente = new SimpleStringProperty();
        tipoTerreno = new SimpleStringProperty();
        anosDescorche = new SimpleStringProperty();
        valorAsegurado = new SimpleStringProperty();
        medidasPreventivas = new SimpleStringProperty();

        epId = new SimpleStringProperty();
        crc = new SimpleStringProperty();
        cmp = new SimpleStringProperty();
        conceptoCobertura = new SimpleStringProperty();
        valor = new SimpleStringProperty();
    }

    /**
     * Takes every column positionally. medidasPreventivas is the last parameter even though its
     * field sits after valorAsegurado, and the five election values come before it, so callers
     * must follow this parameter order rather than the field order.
     */
    public TablaParcelasPoliza(String hoja, String parcela, String provincia, String comarca, String termino, String subtermino, String cultivo, String variedad, String variedadDescriptivo,
                               String sigpacAgregado, String sigpacParcela, String sigpacPoligono, String sigpacProvincia, String sigpacRecinto, String sigpacTermino, String sigpacZona, String sigpac,
                               String tcId, String superficie, String prodPrincipal, String prodComplementaria, String precioKG, String codigoDenominacionOrigen, String densidad, String destino, String edad, String fechaRecoleccion,
                               String marcoPlantacion, String unidades, String fechaTransplante, String mesSiembra, String rotacion, String gastosSalvamento, String tipoPlantacion, String sistemaConduccion, String cicloCultivo,
                               String anosPoda, String practicaCultural, String sistemaCultivo, String sistemaProduccion, String sistemaProteccion, String codigoIGP, String metrosLineales, String metrosCuadrados, String valorFijo,
                               String tipoInstalacion, String materialCubierta, String materialEstructura, String edadCubierta, String edadEstructura, String codigoCertificado, String tipoMasa, String pendiente, String tipoTerreno,
                               String anosDescorche, String valorAsegurado, String epId, String crc, String cmp, String conceptoCobertura, String valor, String medidasPreventivas) {
        // The properties are final, so each constructor must create its own. They are created
        // before any setter runs because every setter calls set on its property and would throw a
        // NullPointerException on an unassigned field.
        this.hoja = new SimpleStringProperty();
        this.parcela = new SimpleStringProperty();
        this.provincia = new SimpleStringProperty();
        this.comarca = new SimpleStringProperty();
        this.termino = new SimpleStringProperty();
        this.subtermino = new SimpleStringProperty();
        this.cultivo = new SimpleStringProperty();
        this.variedad = new SimpleStringProperty();
        this.variedadDescriptivo = new SimpleStringProperty();
        this.sigpacAgregado = new SimpleStringProperty();
        this.sigpacParcela = new SimpleStringProperty();
        this.sigpacPoligono = new SimpleStringProperty();
        this.sigpacProvincia = new SimpleStringProperty();
        this.sigpacRecinto = new SimpleStringProperty();
        this.sigpacTermino = new SimpleStringProperty();
        this.sigpacZona = new SimpleStringProperty();
        this.sigpac = new SimpleStringProperty();

        this.tcId = new SimpleStringProperty();
        this.superficie = new SimpleStringProperty();
        this.prodPrincipal = new SimpleStringProperty();
        this.prodComplementaria = new SimpleStringProperty();
        this.precioKG = new SimpleStringProperty();
        this.codigoDenominacionOrigen = new SimpleStringProperty();
        this.densidad = new SimpleStringProperty();
        this.destino = new SimpleStringProperty();
        this.edad = new SimpleStringProperty();
        this.fechaRecoleccion = new SimpleStringProperty();
        this.marcoPlantacion = new SimpleStringProperty();
        this.unidades = new SimpleStringProperty();
        this.fechaTransplante = new SimpleStringProperty();
        this.mesSiembra = new SimpleStringProperty();
        this.rotacion = new SimpleStringProperty();
        this.gastosSalvamento = new SimpleStringProperty();
        this.tipoPlantacion = new SimpleStringProperty();
        this.sistemaConduccion = new SimpleStringProperty();
        this.cicloCultivo = new SimpleStringProperty();
        this.anosPoda = new SimpleStringProperty();
        this.practicaCultural = new SimpleStringProperty();
        this.sistemaCultivo = new SimpleStringProperty();
        this.sistemaProduccion = new SimpleStringProperty();
        this.sistemaProteccion = new SimpleStringProperty();
        this.codigoIGP = new SimpleStringProperty();
        this.metrosLineales = new SimpleStringProperty();
        this.metrosCuadrados = new SimpleStringProperty();
        this.valorFijo = new SimpleStringProperty();
        this.tipoInstalacion = new SimpleStringProperty();
        this.materialCubierta = new SimpleStringProperty();
        this.materialEstructura = new SimpleStringProperty();
        this.edadCubierta = new SimpleStringProperty();
        this.edadEstructura = new SimpleStringProperty();
        this.codigoCertificado = new SimpleStringProperty();
        this.tipoMasa = new SimpleStringProperty();
        this.pendiente = new SimpleStringProperty();
        this.tipoTerreno = new SimpleStringProperty();
        this.anosDescorche = new SimpleStringProperty();
        this.valorAsegurado = new SimpleStringProperty();
        this.medidasPreventivas = new SimpleStringProperty();

        this.epId = new SimpleStringProperty();
        this.crc = new SimpleStringProperty();
        this.cmp = new SimpleStringProperty();
        this.conceptoCobertura = new SimpleStringProperty();
        this.valor = new SimpleStringProperty();

        // Values are stored exactly as given, including nulls, with no conversion or trimming.
        setHoja(hoja);
        setParcela(parcela);
        setProvincia(provincia);
        setComarca(comarca);
        setTermino(termino);
        setSubtermino(subtermino);
        setCultivo(cultivo);
        setVariedad(variedad);
        setVariedadDescriptivo(variedadDescriptivo);
        setSigpacAgregado(sigpacAgregado);
        setSigpacParcela(sigpacParcela);
        setSigpacPoligono(sigpacPoligono);
        setSigpacProvincia(sigpacProvincia);
        setSigpacRecinto(sigpacRecinto);
        setSigpacTermino(sigpacTermino);
        setSigpacZona(sigpacZona);
        // Runs after the seven SIGPAC part setters above, so the composite is built from the
        // values just stored. Moving it earlier would build it from parts that are still null, and
        // the sigpac argument itself has no effect.
        setSigpac(sigpac);
        setTcId(tcId);
        setSuperficie(superficie);
        setProdPrincipal(prodPrincipal);
        setProdComplementaria(prodComplementaria);
        setPrecioKG(precioKG);
        setCodigoDenominacionOrigen(codigoDenominacionOrigen);
        setDensidad(densidad);
        setDestino(destino);
        setEdad(edad);
        setFechaRecoleccion(fechaRecoleccion);
        setMarcoPlantacion(marcoPlantacion);
        setUnidades(unidades);
        setFechaTransplante(fechaTransplante);
        setMesSiembra(mesSiembra);
        setRotacion(rotacion);
        setGastosSalvamento(gastosSalvamento);
        setTipoPlantacion(tipoPlantacion);
        setSistemaConduccion(sistemaConduccion);
        setCicloCultivo(cicloCultivo);
        setAnosPoda(anosPoda);
        setPracticaCultural(practicaCultural);
        setSistemaCultivo(sistemaCultivo);
        setSistemaProduccion(sistemaProduccion);
        setSistemaProteccion(sistemaProteccion);
        setCodigoIGP(codigoIGP);
        setMetrosLineales(metrosLineales);
        setMetrosCuadrados(metrosCuadrados);
        setValorFijo(valorFijo);
        setTipoInstalacion(tipoInstalacion);
        setMaterialCubierta(materialCubierta);
        setMaterialEstructura(materialEstructura);
        setEdadCubierta(edadCubierta);
        setEdadEstructura(edadEstructura);
        setCodigoCertificado(codigoCertificado);
        setTipoMasa(tipoMasa);
        setPendiente(pendiente);
        setTipoTerreno(tipoTerreno);
        setAnosDescorche(anosDescorche);
        setValorAsegurado(valorAsegurado);

        // The election values and the MedPrev text are set last, matching their place at the end
        // of the parameter list.
        setEpId(epId);
        setCrc(crc);
        setCmp(cmp);
        setConceptoCobertura(conceptoCobertura);
        setValor(valor);
        setMedidasPreventivas(medidasPreventivas);
    }

    /**
     * Builds a row from a parcel and the index i of one of its capital-type elements. A null
     * parcelaRS leaves every value null, as the empty constructor does.
     */
    public TablaParcelasPoliza(ParcelaRS parcelaRS, int i){
        // The properties are created before the null check, so even a null source leaves every
        // property non-null, holding a null value.
        this.hoja = new SimpleStringProperty();
        this.parcela = new SimpleStringProperty();
        this.provincia = new SimpleStringProperty();
        this.comarca = new SimpleStringProperty();
        this.termino = new SimpleStringProperty();
        this.subtermino = new SimpleStringProperty();
        this.cultivo = new SimpleStringProperty();
        this.variedad = new SimpleStringProperty();
        this.variedadDescriptivo = new SimpleStringProperty();
        this.sigpacAgregado = new SimpleStringProperty();
        this.sigpacParcela = new SimpleStringProperty();
        this.sigpacPoligono = new SimpleStringProperty();
        this.sigpacProvincia = new SimpleStringProperty();
        this.sigpacRecinto = new SimpleStringProperty();
        this.sigpacTermino = new SimpleStringProperty();
        this.sigpacZona = new SimpleStringProperty();
        this.sigpac = new SimpleStringProperty();

        this.tcId = new SimpleStringProperty();
        this.superficie = new SimpleStringProperty();
        this.prodPrincipal = new SimpleStringProperty();
        this.prodComplementaria = new SimpleStringProperty();
        this.precioKG = new SimpleStringProperty();
        this.codigoDenominacionOrigen = new SimpleStringProperty();
        this.densidad = new SimpleStringProperty();
        this.destino = new SimpleStringProperty();
        this.edad = new SimpleStringProperty();
        this.fechaRecoleccion = new SimpleStringProperty();
        this.marcoPlantacion = new SimpleStringProperty();
        this.unidades = new SimpleStringProperty();
        this.fechaTransplante = new SimpleStringProperty();
        this.mesSiembra = new SimpleStringProperty();
        this.rotacion = new SimpleStringProperty();
        this.gastosSalvamento = new SimpleStringProperty();
        this.tipoPlantacion = new SimpleStringProperty();
        this.sistemaConduccion = new SimpleStringProperty();
        this.cicloCultivo = new SimpleStringProperty();
        this.anosPoda = new SimpleStringProperty();
        this.practicaCultural = new SimpleStringProperty();
        this.sistemaCultivo = new SimpleStringProperty();
        this.sistemaProduccion = new SimpleStringProperty();
        this.sistemaProteccion = new SimpleStringProperty();
        this.codigoIGP = new SimpleStringProperty();
        this.metrosLineales = new SimpleStringProperty();
        this.metrosCuadrados = new SimpleStringProperty();
        this.valorFijo = new SimpleStringProperty();
        this.tipoInstalacion = new SimpleStringProperty();
        this.materialCubierta = new SimpleStringProperty();
        this.materialEstructura = new SimpleStringProperty();
        this.edadCubierta = new SimpleStringProperty();
        this.edadEstructura = new SimpleStringProperty();
        this.codigoCertificado = new SimpleStringProperty();
        this.tipoMasa = new SimpleStringProperty();
        this.pendiente = new SimpleStringProperty();
        this.tipoTerreno = new SimpleStringProperty();
        this.anosDescorche = new SimpleStringProperty();
        this.valorAsegurado = new SimpleStringProperty();
        this.medidasPreventivas = new SimpleStringProperty();

        this.epId = new SimpleStringProperty();
        this.crc = new SimpleStringProperty();
        this.cmp = new SimpleStringProperty();
        this.conceptoCobertura = new SimpleStringProperty();
        this.valor = new SimpleStringProperty();


        // Without this guard every getter call below would dereference null. With it, a null
        // source simply produces an all-null row.
        if (parcelaRS != null) {
            // Each source value passes through Utils.nullCheck before it is stored, and the String
            // result of that call is what the row holds.
            setHoja(Utils.nullCheck(parcelaRS.getHoja()));
            setParcela(Utils.nullCheck(parcelaRS.getParcela()));
            setProvincia(Utils.nullCheck(parcelaRS.getProvincia()));
            setComarca(Utils.nullCheck(parcelaRS.getComarca()));
            setTermino(Utils.nullCheck(parcelaRS.getTermino()));
            // subtermino, like the descriptive variety and the election values, goes through
            // Utils.stringNullCheck instead of Utils.nullCheck.
            setSubtermino(Utils.stringNullCheck(parcelaRS.getSubtermino()));
            setCultivo(Utils.nullCheck(parcelaRS.getCultivo()));
            setVariedad(Utils.nullCheck(parcelaRS.getVariedad()));
            // When the parcel has no SIGPAC reference, the descriptive variety and all seven
            // SIGPAC parts stay null, and a later getSigpac works from those null parts.
            if (parcelaRS.getReferenciaSigpac() != null) {
                setVariedadDescriptivo(Utils.stringNullCheck(parcelaRS.getVariedadDescriptivo()));
                setSigpacAgregado(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getAgregado()));
                setSigpacParcela(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getParcela()));
                setSigpacPoligono(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getPoligono()));
                setSigpacProvincia(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getProvincia()));
                setSigpacRecinto(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getRecinto()));
                setSigpacTermino(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getTermino()));
                setSigpacZona(Utils.nullCheck(parcelaRS.getReferenciaSigpac().getZona()));
            }


            // Both the wrapper and its inner list are checked. If either is missing, every
            // capital-type column, the election columns and medidasPreventivas stay null.
            if (parcelaRS.getTiposCapital() != null && parcelaRS.getTiposCapital().getTipoCapital() != null) {
                // Every column in this block reads element i, so i must be a valid index into the
                // list. The same i also selects the element's EleccionesParcela and MedPrev
                // entries below.
                setTcId(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getId()));
                setSuperficie(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getSuperficie()));
                setProdPrincipal(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getProdPrincipal()));
                setProdComplementaria(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getProdComplementaria()));
                setPrecioKG(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getPrecioKG()));
                setCodigoDenominacionOrigen(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getCodigoDenominacionOrigen()));
                setDensidad(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getDensidad()));
                setDestino(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getDestino()));
                setEdad(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEdad()));
                setFechaRecoleccion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getFechaRecoleccion()));
                setMarcoPlantacion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMarcoPlantacion()));
                setUnidades(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getUnidades()));
                setFechaTransplante(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getFechaTransplante()));
                setMesSiembra(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMesSiembra()));
                setRotacion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getRotacion()));
                setGastosSalvamento(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getGastosSalvamento()));
                setTipoPlantacion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getTipoPlantacion()));
                setSistemaConduccion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getSistemaConduccion()));
                setCicloCultivo(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getCicloCultivo()));
                setAnosPoda(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getAnosPoda()));
                setPracticaCultural(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getPracticaCultural()));
                setSistemaCultivo(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getSistemaCultivo()));
                setSistemaProduccion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getSistemaProduccion()));
                setSistemaProteccion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getSistemaProteccion()));
                setCodigoIGP(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getCodigoIGP()));
                setMetrosLineales(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMetrosLineales()));
                setMetrosCuadrados(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMetrosCuadrados()));
                setValorFijo(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getValorFijo()));
                setTipoInstalacion(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getTipoInstalacion()));
                setMaterialCubierta(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMaterialCubierta()));
                setMaterialEstructura(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMaterialEstructura()));
                setEdadCubierta(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEdadCubierta()));
                setEdadEstructura(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEdadEstructura()));
                setCodigoCertificado(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getCodigoCertificado()));
                setTipoMasa(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getTipoMasa()));
                setPendiente(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getPendiente()));
                setTipoTerreno(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getTipoTerreno()));
                setAnosDescorche(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getAnosDescorche()));
                setValorAsegurado(Utils.nullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getValorAsegurado()));

                // The election columns are filled only when the element has EleccionesParcela;
                // otherwise epId, crc, cmp, conceptoCobertura and valor stay null.
                if (parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela() != null) {
                    // epId is read from EleccionesParcela itself, while the other four values come
                    // from its nested EleccionParcela.
                    setEpId(Utils.stringNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela().getId()));
                    setCrc(Utils.stringNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela().getEleccionParcela().getCrc()));
                    // The cmp column takes its value from the source's getCpm.
                    setCmp(Utils.stringNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela().getEleccionParcela().getCpm()));
                    setConceptoCobertura(Utils.stringNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela().getEleccionParcela().getConceptoCobertura()));
                    setValor(Utils.stringNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getEleccionesParcela().getEleccionParcela().getValor()));
                }

                // Utils.collectionNullCheck decides whether the MedPrev list is used. When it
                // rejects the list, the column is set to an empty string rather than left null.
                if (Utils.collectionNullCheck(parcelaRS.getTiposCapital().getTipoCapital().get(i).getMedPrev())) {
                    // The text is built by repeated concatenation, one line per accepted entry, in
                    // list order.
                    String medidas = "";
                    for (int j = 0; j < parcelaRS.getTiposCapital().getTipoCapital().get(i).getMedPrev().size(); j++) {
                        // Entries without a code are skipped entirely and add no line.
                        if (parcelaRS.getTiposCapital().getTipoCapital().get(i).getMedPrev().get(j).getCodigo() != null) {
                            // Worked example: entries with codes 3 and 7 and descriptions A and B
                            // produce "3 A", a newline, "7 B" and a final newline, which is kept
                            // at the end of the text.
                            medidas += parcelaRS.getTiposCapital().getTipoCapital().get(i).getMedPrev().get(j).getCodigo().toString() + " " + parcelaRS.getTiposCapital().getTipoCapital().get(i).getMedPrev().get(j).getDescriptivo() + "\n";
                        }
                    }
                    // Stored once after the loop. If every entry lacked a code, the column holds
                    // an empty string.
                    setMedidasPreventivas(medidas);
                } else {
                    setMedidasPreventivas("");
                }
            }
        }
    }

    /**
     * Each getter returns the property's current value, which is null until a constructor or
     * setter stores something.
     */
    public String getHoja(){
        return hoja.get();

    }
    /**
     * Each setter overwrites the stored text as given, including null, and JavaFX notifies any
     * listeners of the property when the value changes.
     */
    public void  setHoja(String hoja){
        this.hoja.set(hoja);
    }

    public String getParcela(){
        return parcela.get();
    }
    public void setParcela(String parcela) {
        this.parcela.set(parcela);
    }

    public String getProvincia(){
        return provincia.get();
    }
    public void setProvincia(String provincia) {
        this.provincia.set(provincia);
    }

    public String getComarca(){
        return comarca.get();

    }
    public void setComarca(String comarca){
        this.comarca.set(comarca);
    }

    public String getTermino () {
        return termino.get();
    }

    public void setTermino (String termino) {
        this.termino.set(termino);
    }

    public String getSubtermino() { return subtermino.get(); }

    public void setSubtermino(String subtermino) { this.subtermino.set(subtermino); }

    public String getCultivo(){
        return cultivo.get();
    }
    public void setCultivo(String cultivo) {
        this.cultivo.set(cultivo);
    }

    public String getVariedad() { return variedad.get(); }

    public void setVariedad(String variedad) {
        this.variedad.set(variedad);
    }

    /**
     * Stays null for rows built from a ParcelaRS that has no SIGPAC reference.
     */
    public String getVariedadDescriptivo() { return variedadDescriptivo.get(); }

    public void setVariedadDescriptivo(String variedadDescriptivo) {
        this.variedadDescriptivo.set(variedadDescriptivo);
    }


    /**
     * The seven SIGPAC part setters below do not refresh sigpac. The composite changes only on the
     * next getSigpac or setSigpac call.
     */
    public String getSigpacAgregado(){
        return sigpacAgregado.get();

    }
    public void setSigpacAgregado(String sigpacAgregado){
        this.sigpacAgregado.set(sigpacAgregado);
    }

    public String getSigpacParcela(){
        return sigpacParcela.get();

    }
    public void setSigpacParcela(String sigpacParcela){
        this.sigpacParcela.set(sigpacParcela);
    }

    public String getSigpacPoligono(){
        return sigpacPoligono.get();

    }
    public void setSigpacPoligono(String sigpacPoligono){
        this.sigpacPoligono.set(sigpacPoligono);
    }

    public String getSigpacProvincia(){
        return sigpacProvincia.get();

    }
    public void setSigpacProvincia(String sigpacProvincia){
        this.sigpacProvincia.set(sigpacProvincia);
    }

    public String getSigpacRecinto(){
        return sigpacRecinto.get();

    }
    public void setSigpacRecinto(String sigpacRecinto){
        this.sigpacRecinto.set(sigpacRecinto);
    }

    public String getSigpacTermino(){
        return sigpacTermino.get();

    }
    public void setSigpacTermino(String sigpacTermino){
	    this.sigpacTermino.set(sigpacTermino);
    }

    public String getSigpacZona(){
        return sigpacZona.get();

    }
    public void setSigpacZona(String sigpacZona){
        this.sigpacZona.set(sigpacZona);
    }

    /**
     * Rebuilds the composite on every call from the seven parts, stores it in the sigpac property
     * and returns it. The result therefore always reflects the parts' current values, and any
     * previously stored composite is discarded.
     */
    public String getSigpac() {
        // Each text part is converted by Utils.stringToInteger and placed into a new local SIGPAC
        // object, which is dropped after formatting.
        SIGPAC s = new SIGPAC();
        s.setProvincia(Utils.stringToInteger(this.getSigpacProvincia()));
        s.setTermino(Utils.stringToInteger(this.getSigpacTermino()));
        s.setAgregado(Utils.stringToInteger(this.getSigpacAgregado()));
        s.setZona(Utils.stringToInteger(this.getSigpacZona()));
        s.setPoligono(Utils.stringToInteger(this.getSigpacPoligono()));
        s.setParcela(Utils.stringToInteger(this.getSigpacParcela()));
        s.setRecinto(Utils.stringToInteger(this.getSigpacRecinto()));

        // Utils.sigpacToString formats the object with a slash as separator, and the result is
        // cached in the property before it is returned.
        this.sigpac.set(Utils.sigpacToString(s, "/"));
        return sigpac.get();
    }

    // The value is always rebuilt from the individual SIGPAC fields; the argument is ignored.
    public void setSigpac(String sigpac) {
        // Follows the same steps as getSigpac, so for the same parts both methods leave the
        // property in the same state.
        SIGPAC s = new SIGPAC();
        s.setProvincia(Utils.stringToInteger(this.getSigpacProvincia()));
        s.setTermino(Utils.stringToInteger(this.getSigpacTermino()));
        s.setAgregado(Utils.stringToInteger(this.getSigpacAgregado()));
        s.setZona(Utils.stringToInteger(this.getSigpacZona()));
        s.setPoligono(Utils.stringToInteger(this.getSigpacPoligono()));
        s.setParcela(Utils.stringToInteger(this.getSigpacParcela()));
        s.setRecinto(Utils.stringToInteger(this.getSigpacRecinto()));

        // Unlike getSigpac, nothing is returned. Callers read the value through getSigpac, which
        // rebuilds it in any case.
        this.sigpac.set(Utils.sigpacToString(s, "/"));
    }

    /**
     * The accessors from here to getValorAsegurado cover the capital-type columns. For rows built
     * from a ParcelaRS they hold whatever Utils.nullCheck returned for element i.
     */
    public String getTcId(){
        return tcId.get();

    }
    public void setTcId(String tcId){
        this.tcId.set(tcId);
    }

    public String getSuperficie(){
        return superficie.get();

    }
    public void setSuperficie(String superficie){
        this.superficie.set(superficie);
    }

    /**
     * prodPrincipal and prodComplementaria are separate text columns; nothing in this class sums
     * or compares them.
     */
    public String getProdPrincipal(){
        return prodPrincipal.get();

    }
    public void setProdPrincipal(String prodPrincipal){
        this.prodPrincipal.set(prodPrincipal);
    }

    public String getProdComplementaria(){
        return prodComplementaria.get();

    }
    public void setProdComplementaria(String prodComplementaria){
        this.prodComplementaria.set(prodComplementaria);
    }

    public String getPrecioKG(){
        return precioKG.get();

    }
    public void setPrecioKG(String precioKG){
        this.precioKG.set(precioKG);
    }

    public String getCodigoDenominacionOrigen(){
        return codigoDenominacionOrigen.get();

    }
    public void setCodigoDenominacionOrigen(String codigoDenominacionOrigen){
        this.codigoDenominacionOrigen.set(codigoDenominacionOrigen);
    }

    public String getDensidad(){
        return densidad.get();

    }
    public void setDensidad(String densidad){
        this.densidad.set(densidad);
    }

    public String getDestino(){
        return destino.get();

    }
    public void setDestino(String destino){
        this.destino.set(destino);
    }

    public String getEdad(){
        return edad.get();

    }
    public void setEdad(String edad){
        this.edad.set(edad);
    }

    /**
     * fechaRecoleccion and fechaTransplante are kept as text, and no column in this class is
     * parsed or validated.
     */
    public String getFechaRecoleccion(){
        return fechaRecoleccion.get();

    }
    public void setFechaRecoleccion(String fechaRecoleccion){
        this.fechaRecoleccion.set(fechaRecoleccion);
    }

    public String getMarcoPlantacion(){
        return marcoPlantacion.get();

    }
    public void setMarcoPlantacion(String marcoPlantacion){
        this.marcoPlantacion.set(marcoPlantacion);
    }

    public String getUnidades(){
        return unidades.get();

    }
    public void setUnidades(String unidades){
        this.unidades.set(unidades);
    }

    public String getFechaTransplante(){
        return fechaTransplante.get();

    }

    public void setFechaTransplante(String fechaTransplante){
        this.fechaTransplante.set(fechaTransplante);
    }

    public String getMesSiembra(){
        return mesSiembra.get();

    }

    public void setMesSiembra(String mesSiembra){
        this.mesSiembra.set(mesSiembra);
    }

    public String getRotacion(){
        return rotacion.get();

    }
    public void setRotacion(String rotacion){
        this.rotacion.set(rotacion);
    }

    public String getGastosSalvamento(){
        return gastosSalvamento.get();

    }

    public void setGastosSalvamento(String gastosSalvamento){
        this.gastosSalvamento.set(gastosSalvamento);
    }

    public String getTipoPlantacion(){
        return tipoPlantacion.get();

    }
    public void setTipoPlantacion(String tipoPlantacion){
        this.tipoPlantacion.set(tipoPlantacion);
    }

    public String getSistemaConduccion(){
        return sistemaConduccion.get();

    }
    public void setSistemaConduccion(String sistemaConduccion){
        this.sistemaConduccion.set(sistemaConduccion);
    }

    public String getCicloCultivo(){
        return cicloCultivo.get();
    }
    public void setCicloCultivo(String cicloCultivo){
        this.cicloCultivo.set(cicloCultivo);
    }

    public String getAnosPoda(){
        return anosPoda.get();

    }
    public void setAnosPoda(String anosPoda){
        this.anosPoda.set(anosPoda);
    }

    public String getPracticaCultural(){
        return practicaCultural.get();

    }
    public void setPracticaCultural(String practicaCultural){
        this.practicaCultural.set(practicaCultural);
    }

    public String getSistemaCultivo(){
        return sistemaCultivo.get();

    }
    public void setSistemaCultivo(String sistemaCultivo){
        this.sistemaCultivo.set(sistemaCultivo);
    }

    public String getSistemaProduccion(){
        return sistemaProduccion.get();

    }
    public void setSistemaProduccion(String sistemaProduccion){
        this.sistemaProduccion.set(sistemaProduccion);
    }

    public String getSistemaProteccion(){
        return sistemaProteccion.get();

    }
    public void setSistemaProteccion(String sistemaProteccion){
        this.sistemaProteccion.set(sistemaProteccion);
    }

    public String getCodigoIGP(){
        return codigoIGP.get();

    }
    public void setCodigoIGP(String codigoIGP){
        this.codigoIGP.set(codigoIGP);
    }

    public String getMetrosLineales(){
        return metrosLineales.get();

    }

    public void setMetrosLineales(String metrosLineales){
        this.metrosLineales.set(metrosLineales);
    }

    public String getMetrosCuadrados(){
        return metrosCuadrados.get();

    }

    public void setMetrosCuadrados(String metrosCuadrados){
        this.metrosCuadrados.set(metrosCuadrados);
    }

    public String getValorFijo(){
        return valorFijo.get();

    }
    public void setValorFijo(String valorFijo){
        this.valorFijo.set(valorFijo);
    }

    public String getTipoInstalacion(){
        return tipoInstalacion.get();

    }
    public void setTipoInstalacion(String tipoInstalacion){
        this.tipoInstalacion.set(tipoInstalacion);
    }

    public String getMaterialCubierta(){
        return materialCubierta.get();

    }
    public void setMaterialCubierta(String materialCubierta){
        this.materialCubierta.set(materialCubierta);
    }

    public String getMaterialEstructura(){
        return materialEstructura.get();

    }
    public void setMaterialEstructura(String materialEstructura){
        this.materialEstructura.set(materialEstructura);
    }

    public String getEdadCubierta(){
        return edadCubierta.get();

    }
    public void setEdadCubierta(String edadCubierta){
        this.edadCubierta.set(edadCubierta);
    }

    public String getEdadEstructura(){
        return edadEstructura.get();

    }
    public void setEdadEstructura(String edadEstructura){
        this.edadEstructura.set(edadEstructura);
    }

    public String getCodigoCertificado(){
        return codigoCertificado.get();

    }
    public void setCodigoCertificado(String codigoCertificado){
        this.codigoCertificado.set(codigoCertificado);
    }

    public String getTipoMasa(){
        return tipoMasa.get();

    }
    public void setTipoMasa(String tipoMasa){
        this.tipoMasa.set(tipoMasa);
    }

    /**
     * pendiente, tipoTerreno and anosDescorche use one-line getters but behave like every other
     * getter.
     */
    public String getPendiente(){return pendiente.get();}
    public void setPendiente(String pendiente){
        this.pendiente.set(pendiente);
    }

    public String getTipoTerreno(){return tipoTerreno.get();}
    public void setTipoTerreno(String tipoTerreno){
        this.tipoTerreno.set(tipoTerreno);
    }

    public String getAnosDescorche(){return anosDescorche.get();}
    public void setAnosDescorche(String anosDescorche){
        this.anosDescorche.set(anosDescorche);
    }

    public String getValorAsegurado(){
        return valorAsegurado.get();
    }
    public void setValorAsegurado(String valorAsegurado){
        this.valorAsegurado.set(valorAsegurado);
    }

    /**
     * Returns the multi-line text built in the ParcelaRS constructor. It is an empty string when
     * the MedPrev check rejected the list, and null when the capital-type list was missing.
     */
    public String getMedidasPreventivas(){
        return medidasPreventivas.get();

    }
    public void setMedidasPreventivas(String medidasPreventivas){
        this.medidasPreventivas.set(medidasPreventivas);
    }

    /**
     * Election accessors. For rows built from a ParcelaRS these stay null unless the chosen
     * element had EleccionesParcela.
     */
    public String getEpId(){
        return epId.get();
    }
    public void setEpId(String epId){
        this.epId.set(epId);
    }

    public String getCrc(){
        return crc.get();
    }

    public void setCrc(String crc){
        this.crc.set(crc);
    }

    public String getCmp(){
        return cmp.get();
    }
    public void setCmp(String cmp){
        this.cmp.set(cmp);
    }

    public String getConceptoCobertura(){
        return conceptoCobertura.get();
    }
    public void setConceptoCobertura(String conceptoCobertura){
        this.conceptoCobertura.set(conceptoCobertura);
    }

    /**
     * Holds the value taken from the single EleccionParcela, stored as plain text like every other
     * column.
     */
    public String getValor(){
        return valor.get();
    }

    public void setValor(String valor){
        this.valor.set(valor);
    }
}
