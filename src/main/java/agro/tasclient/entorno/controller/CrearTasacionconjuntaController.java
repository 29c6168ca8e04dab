/*
 * Validates a multi-selection of field sheets (Entorno rows) for a joint appraisal, shows a
 * confirmation popup with what it found, and on confirmation builds the joint appraisal and opens
 * the field-sheet view for it. validarCondicionesTasacionConjunta runs the checks and opens the
 * popup, keeping its Stage so that confirmarTasacionConjuntaImpl or
 * hidePopupCancelarCrearTasacionConjunta can close it later. setMainApp must be called before
 * validating, because the checks write to mainApp. setEntornoController must be called before
 * confirming, because the field-sheet controller receives that reference. Yields gathered while
 * checking build up in lRendimiento for the life of the instance.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.conjunta.GeneracionTasacionConjunta;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javafx.fxml.FXMLLoader;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class CrearTasacionconjuntaController {

    private Logger LOGGER = Logger.getLogger(CrearTasacionconjuntaController.class);
    private MainApp mainApp;
    
    private EntornoController entornoController;
    private List<Entorno> selectedRecordMultiple;
    
    private final String POPUP_CREAR_DIALOG_TASACION_CONJUNTA = "/agro/tasclient/entorno/view/dialog/CrearDialog_TasacionConjunta.fxml";
    private Stage stageCrearTasacionConjunta;
    
    /**
     * Yields of herbaceous-line sheets, appended by calculoRendimiento and sorted in place by
     * validarRendimiento; nothing here clears it, so values from an earlier validation on the same
     * instance remain.
     */
    private List<Integer> lRendimiento = new ArrayList<Integer>();

    public CrearTasacionconjuntaController(List<Entorno> selectedRecordMultiple) {
        this.selectedRecordMultiple = selectedRecordMultiple;
    }

    /*
     * METODOS POPUP CREAR TASACION CONJUNTA
     **/
    public void validarCondicionesTasacionConjunta() {
        // Each name is a getter suffix: it becomes get<NAME>, is called by reflection, and its
        // value is compared across every selected sheet.
        TreeSet<String> validacionesTasacionConjunta = ejecutarValidacionesTasacionConjunta(new String[]{
                "REFERENCIA_POLIZA",
                "NIF_ASEGURADO",
                "PROVINCIA",
                "COMARCA",
                "TERMINO",
                "T_CAPITAL",
                "CULTIVO",
                "VARIEDAD",
                "PRECIO_PARCELA",
                "SISTEMA_CULTIVO",
                "SISTEMA_PRODUCCION",
                "SISTEMA_CONDUCCION",
                "DESTINO"
        });
        
        CrearTasacionConjuntaDialogController dialogController = new CrearTasacionConjuntaDialogController();

        // A null result from the validations (an exception was caught) stops here without showing
        // the popup.
        if (validacionesTasacionConjunta == null) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase "+this.getClass().getName()+", m\u00e9todo: "+Utils.getNombreMetodo());
            return;
        }
        // The set of findings, possibly empty, is handed to the popup, and the returned Stage is
        // kept so the popup can be hidden later.
        stageCrearTasacionConjunta = PopupUtils.showPopUpGeneric(POPUP_CREAR_DIALOG_TASACION_CONJUNTA, new Stage(), mainApp, -1.0, -1.0, this, dialogController, selectedRecordMultiple, false, null, validacionesTasacionConjunta == null ? new TreeSet() : validacionesTasacionConjunta, "init", false);
    }

    /**
     * Returns a sorted set of "HOJA_CAMPO-flag" strings, where the flag is "Amarillo", "Naranja"
     * or a blank; any exception, including a reflection failure, makes it return null. The TreeSet
     * drops duplicate findings and orders them by text.
     */
    private TreeSet<String> ejecutarValidacionesTasacionConjunta(String [] campos) {
        TreeSet<String> errores = new TreeSet<String>();
        // The reference sheet has the smallest HOJA_CAMPO compared as a string, so "10" sorts
        // before "9"; an empty selection makes Collections.min throw before the try.
        Entorno primero = Collections.min(selectedRecordMultiple, Comparator.comparing(Entorno::getHOJA_CAMPO));
        TasacionConjuntaService tasacionConjuntaService = new TasacionConjuntaService();
        try {
            if (errores.isEmpty()) {
                for (int i = 0; i < selectedRecordMultiple.size(); i++) {
                    // A sheet that fails the limit check is flagged yellow and the loop stops, so
                    // later sheets skip the herbaceous and existing-appraisal checks.
                    if (!validarLimitacion(selectedRecordMultiple.get(i))) {
                        errores.add(selectedRecordMultiple.get(i).getHOJA_CAMPO()+"-"+"Amarillo");
                        break;
                    }
                    // A positive count marks the plan/line as herbaceous and its yield is
                    // recorded; the spread of yields is checked only while processing the last
                    // sheet of the selection.
                    if (tasacionConjuntaService.esLineaHerbaceoService(Utils.stringToInteger(selectedRecordMultiple.get(i).getPLAN()), Utils.stringToInteger(selectedRecordMultiple.get(i).getLINEA())) > 0) {
                        calculoRendimiento(selectedRecordMultiple.get(i));
                        
                        // Example: yields 200, 450 and 800 give a spread of 600, which is above
                        // 500, so the last sheet is flagged yellow and the loop ends before
                        // mainApp is updated.
                        if(selectedRecordMultiple.size() == (i+1) && !validarRendimiento()) {
                            errores.add(selectedRecordMultiple.get(i).getHOJA_CAMPO()+"-"+"Amarillo");
                            break;
                        }
                        // This method only ever sets the application-wide herbaceous flag to true,
                        // never back to false.
                        mainApp.setIsHerbaceo(true);
                    }
                    
                    // A non-zero result for the sheet's policy, NIF, sheet, plot and capital type
                    // flags it orange; this check does not stop the loop.
                    if (new TasacionConjuntaService().comprobarTasacionConjunta(
                            selectedRecordMultiple.get(i).getREFERENCIA_POLIZA(),
                            selectedRecordMultiple.get(i).getNIF_ASEGURADO(),
                            selectedRecordMultiple.get(i).getN_HOJA(),
                            selectedRecordMultiple.get(i).getN_PARCELA(),
                            selectedRecordMultiple.get(i).getT_CAPITAL()) != 0) {
                        errores.add(selectedRecordMultiple.get(i).getHOJA_CAMPO()+"-"+"Naranja");
                    }
                }
                
                for (String campo : campos) {
                    for (int i = 0; i < selectedRecordMultiple.size(); i++) {
                        // A sheet whose field differs from the reference sheet's value gets a
                        // blank marker; the reference always equals itself. A null value on the
                        // reference throws, and the method then returns null.
                        if(!primero.getClass().getMethod("get" + campo).invoke(primero).equals(selectedRecordMultiple.get(i).getClass().getMethod("get" + campo).invoke(selectedRecordMultiple.get(i)))) {
                            errores.add(selectedRecordMultiple.get(i).getHOJA_CAMPO()+"-"+" ");
                        }
                    }
                }

                // Each sheet is compared with every earlier one; a repeat of plan, policy
                // reference, sheet number and plot flags the later sheet yellow, and break stops
                // at the first match.
                for (int i = 0; i < selectedRecordMultiple.size(); i++) {
                    for (int j = 0; j < i; j++) {
                        if (selectedRecordMultiple.get(i).getPLAN().equals(selectedRecordMultiple.get(j).getPLAN())
                                && selectedRecordMultiple.get(i).getREFERENCIA_POLIZA().equals(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA())
                                && selectedRecordMultiple.get(i).getN_HOJA().equals(selectedRecordMultiple.get(j).getN_HOJA())
                                && selectedRecordMultiple.get(i).getN_PARCELA().equals(selectedRecordMultiple.get(j).getN_PARCELA())
                                ) {
                            errores.add(selectedRecordMultiple.get(i).getHOJA_CAMPO()+"-"+"Amarillo");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return errores;
    }

    /**
     * Runs after the user confirms: closes the popup, turns each selected sheet into an
     * Identificador (PLAN and HOJA_CAMPO must parse as integers, since this happens outside the
     * try), resets the static MainApp message lists and sets tipologia to 2 before generating the
     * joint appraisal, then shows the field-sheet view.
     */
    public void confirmarTasacionConjuntaImpl() {
        
        PopupUtils.hidePopUpGeneric(stageCrearTasacionConjunta);
        
        List<Identificador> oListIdentificador = new ArrayList<Identificador>();
        Identificador identificador = null;
        for (Entorno entorno : selectedRecordMultiple) {
            identificador = new Identificador();
            identificador.setPlan(Integer.parseInt(entorno.getPLAN()));
            identificador.setReferencia(entorno.getREFERENCIA_POLIZA());
            identificador.setHojaCampo(Integer.parseInt(entorno.getHOJA_CAMPO()));
            oListIdentificador.add(identificador);
        }
        
        MainApp.tipologia = 2;
        MainApp.oListErrores.clear();
        MainApp.oListAvisos.clear();
        MainApp.oListObservacionesValidaciones.clear();
        new GeneracionTasacionConjunta(oListIdentificador, selectedRecordMultiple);

        try{
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Abrir tasaciones conjuntas.");
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
            // The central panel is cleared first so that only the field-sheet view stays in it;
            // that view's controller then gets the entorno controller, the app, the selected
            // sheets and the identifiers.
            mainApp.getRootController().panelCentral.getChildren().clear();
            mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());
            HojaCampoController hojaCampoController = loader.getController();
            hojaCampoController.setEntornoController(entornoController);
            hojaCampoController.setMainApp(mainApp);
            hojaCampoController.setHojasCampoSeleccionadas(selectedRecordMultiple);
            hojaCampoController.setListaParcelas(oListIdentificador);
            // The breadcrumb label reads the sheet number from MainApp.tasacionHCConjunta; any
            // exception in this block is only logged, and the steps already done stay in place.
            mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(),"Tasacion conjunta "+MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo());
        } catch(Exception e){
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase "+this.getClass().getName()+", m\u00e9todo: "+Utils.getNombreMetodo());
            e.printStackTrace();
        }
    
    }

    /**
     * Passes only when the numeric capital type is below 100 and the line is neither "305" nor
     * "319". For example, T_CAPITAL "2" on line "300" passes, while "2" on "305" fails. A
     * non-numeric T_CAPITAL throws and ends the validation with null.
     */
    private boolean validarLimitacion(Entorno entorno) {
        if(Integer.valueOf(entorno.getT_CAPITAL()) < 100 && !entorno.getLINEA().equals("305") && !entorno.getLINEA().equals("319")) {
            return true;
        }
        return false;
    }

    /**
     * Yield is (main + complementary quantity) / plot area, truncated to int, while capital types
     * 1, 4, 5 and 22 get 0. For example, 3000 + 500 over 2.5 gives 1400. The value is stored both
     * in lRendimiento and in the sheet's RENDIMIENTO.
     */
    private void calculoRendimiento(Entorno entorno) {
        int rendimiento = 0;
        if(!(entorno.getT_CAPITAL().equals("1") || entorno.getT_CAPITAL().equals("4") || entorno.getT_CAPITAL().equals("5") || entorno.getT_CAPITAL().equals("22"))) {
            rendimiento = (int)((Utils.stringToDouble(entorno.getCANTIDAD_PRINCIPAL())+Utils.stringToDouble(entorno.getCANTIDAD_COMPLEMEN()))/Utils.stringToDouble(entorno.getSUPERFICIE_PARCELA()));
        }
        lRendimiento.add(rendimiento);
        entorno.setRENDIMIENTO(String.valueOf(rendimiento));
    }
    
    private boolean validarRendimiento() {
        /*
         * Ordenamos la lista de rendimientos para tomar el valor menor y mayor.
         */
        Collections.sort(lRendimiento);
        // Fails when the largest yield minus the smallest exceeds 500; an empty list or a single
        // value passes.
        if(lRendimiento.size()>0 && Math.abs(lRendimiento.get(0)-lRendimiento.get(lRendimiento.size()-1))>500) {
            return false;
        }
        return true;
    }

    public void hidePopupCancelarCrearTasacionConjunta() {
        PopupUtils.hidePopUpGeneric(stageCrearTasacionConjunta);
    }

    /*
     * -> SETTERS
     **/
    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    public void setEntornoController(EntornoController entornoController) {
        this.entornoController = entornoController;
    }

}
