/*
 * Numeric text-field table cell for the sampling risks table that writes each keystroke straight
 * into the row's TablaMuestreo20 instead of waiting for commit. The tipo string picks the column:
 * "SupAfec" stores a validated decimal, "kgN_Amp" a validated number, and any other value never
 * marks the field modified. A key typed sets the shared modified flag, and when the field then
 * loses focus the listener may recalculate other rows' affected surface and asks the controller to
 * save the risks. updateItem re-enables or locks the field for each row the cell is reused for.
 * tipo and the controller must be set before editing, since both handlers dereference them.
 */
package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.muestreo.cereal.controller.HojaCampoMuestreo20Controller;
import agro.tasclient.muestreo.cereal.model.TablaMuestreo20;
import agro.tasclient.muestreo.service.MuestreoService;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.cell.TextFieldTableCell;

import org.apache.log4j.Logger;

/**
 * Extension of {@link TextFieldTableCell} which updates its item as the text changes instead
 * of just on commit.
 *
 * @param <S> The type of the objects contained within the {@link javafx.scene.control.TableView} items property.
 * @param <T> The type of the item contained within the Cell.
 */
public class LiveTextFieldTableCell_Muestreos<S,T> extends TextFieldTableCell<S,T> {

    private static final Logger LOGGER = Logger.getLogger(LiveTextFieldTableCell_Muestreos.class);

    private final AgroTextFieldNumerico textField;
    private String tipo;
    private HojaCampoMuestreo20Controller objController;
    private String textAnterior;
    /**
     * Static, so this flag and the row reference below are shared by every instance of this cell
     * class; a key typed in one cell and focus lost in another both act on them.
     */
    private static boolean campoModificado = false;
    private static TablaMuestreo20 objTablaMuestreo20 = null;
    private ChangeListener<Boolean> changeListener;
    /**
     * Total real surface from which each remaining row's affected surface is derived when focus is
     * lost.
     */
    private double superficieReal;

    public void tipo(String tipo){
        this.tipo=tipo;
    }

    public LiveTextFieldTableCell_Muestreos() {
        super();
        textField = new AgroTextFieldNumerico();
        textField.setNumeroCaracteres(9);
        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        textField.getStyleClass().add("text-field-numeric");
        // Consultation mode disables editing from the start; updateItem reapplies it on each
        // reuse.
        textField.setDisable(ConstantesEntorno.aperturaConsulta);
        // Al perder el foco tras una modificacion se recalculan y guardan los riesgos
        changeListener = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
                // Acts only when focus is lost (newValue false) after a keystroke in a SupAfec or
                // kgN_Amp cell set campoModificado; focus changes without typing are ignored.
                if (!newValue && getTableRow() != null && campoModificado == true) {
                    objTablaMuestreo20 = (TablaMuestreo20) getTableRow().getItem();

                    if((objTablaMuestreo20 != null && tipo.equals("SupAfec")) || (objTablaMuestreo20 != null && tipo.equals("kgN_Amp"))){
                        if(tipo.equals("SupAfec")) {
                            //Se comprueba si solo se puede tocar el campo si el riesgo es el que marca la superficie real
                            MuestreoService service=new MuestreoService();
                            // When the edited row's risk is a no-emergence calculation risk, every
                            // row whose risk is not one, and whose code is not "02", receives
                            // superficieReal minus this row's SupAfec.
                            if (service.esSistemaCalculoNoNascencia(objTablaMuestreo20.getCodRiesgo())) {
                                for (int x = 0; x < getTableView().getItems().size(); x++) {
                                    TablaMuestreo20 objTableRow = (TablaMuestreo20) getTableView().getItems().get(x);

                                    boolean esSistema = service.esSistemaCalculoNoNascencia(objTableRow.getCodRiesgo());
                                    if (esSistema==false && !objTableRow.getCodRiesgo().equals("02")) {

                                        // The comma decimal separator is replaced before parsing:
                                        // superficieReal 10 with SupAfec "3,5" gives 6.5, while
                                        // "12" gives -2 and that row is set to "0".
                                        double d = superficieReal - Double.parseDouble(objTablaMuestreo20.getSupAfec().replaceAll(",", "."));
                                        if(d<0){
                                            objTableRow.setSupAfec("0");
                                        }else{
                                            objTableRow.setSupAfec(nullCheck(Formatos.formatearSalidaNumero(d)));
                                        }
                                    }
                                }
                            }
                            // The save runs for SupAfec whether or not any surface was
                            // redistributed.
                            objController.saveDatosTablaRiesgosMuestreo20(1,null);
                        }else{
                            objController.saveDatosTablaRiesgosMuestreo20(1,null);
                        }
                    }
                    // Cleared so a later focus loss without new typing does not save again.
                    campoModificado = false;
                }
            }
        };
        textField.focusedProperty().addListener(changeListener);

        textField.setOnKeyTyped(event -> {
            // Reset on every keystroke so only the two editable column types can leave it true.
            campoModificado = false;

            if(getTableRow() != null) {
                objTablaMuestreo20 = (TablaMuestreo20) getTableRow().getItem();
                if (objTablaMuestreo20 != null && tipo.equals("SupAfec")  ) {
                    campoModificado = true;
                    // The event goes to the validator with 7 and 2, and its returned string
                    // becomes the row's SupAfec at once rather than on commit.
                    objTablaMuestreo20.setSupAfec(ValidacionPeritoUtils.decimalValidationAndLengthAndDec(event,7,2));
                }else if (objTablaMuestreo20 != null && tipo.equals("kgN_Amp")) {
                    campoModificado = true;
                    textField.setUserData(9);
                    objTablaMuestreo20.setKgN_Amp(ValidacionPeritoUtils.numericValidation(event));
                }
            }
        });
        ClaseObjetoUtils.camposCopiarPegar(this);
    }

    @Override
    public void updateItem( T item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            setGraphic(null);
        } else {
            int bloqueoExplotacion = 0;
            int bloqueoNoNascencia = 0;
            // Cells are reused across rows, so the disabled and editable state is reset here
            // before the locks below are decided.
            textField.setDisable(ConstantesEntorno.aperturaConsulta);
            textField.setEditable(true);
            // Removing before adding keeps one registration of the focus listener, since
            // updateItem runs many times on the same cell.
            textField.focusedProperty().removeListener(changeListener);
            textField.focusedProperty().addListener(changeListener);
            if (item != null && textField != null && !textField.isDisabled()) {
                try {
                    //Refrescar lo que hay en la tabla si los items son unicamente los de explotacion bloqueo el resto
                    if (getTableRow() != null && getTableRow().getItem() != null && ((TablaMuestreo20) getTableRow().getItem()).getSistemaCalculo() != null  && ((TablaMuestreo20) getTableRow().getItem()).getSistemaCalculo().equals("Explotación") && !((TablaMuestreo20) getTableRow().getItem()).getCodRiesgo().equals(objController.getLastItemRiesgoExplotacion().getCodRiesgo())) {
                        // An Explotación row is locked unless its risk code matches the
                        // controller's last Explotación risk, so only that row stays editable;
                        // dropping the listener stops locked rows from saving.
                        textField.setDisable(true);
                        textField.setEditable(false);
                        textField.focusedProperty().removeListener(changeListener);
                        bloqueoExplotacion = 1;
                    }

                    if (getTableRow() != null && getTableRow().getItem() != null && ((TablaMuestreo20) getTableRow().getItem()).getSistemaCalculo() != null  && ((TablaMuestreo20) getTableRow().getItem()).getSistemaCalculo().equals("No Nascencia") && !((TablaMuestreo20) getTableRow().getItem()).getCodRiesgo().equals(objController.getLastItemRiesgoNoNascencia().getCodRiesgo())) {
                        // Same rule for No Nascencia rows, compared against the controller's last
                        // No Nascencia risk.
                        textField.setDisable(true);
                        textField.setEditable(false);
                        textField.focusedProperty().removeListener(changeListener);
                        bloqueoNoNascencia = 1;
                    }

                    textField.setText(item.toString());
                    setTextAnterior(item.toString());
                }catch (Exception e){
                    // A failure while inspecting the row is only logged; the text is still set
                    // from the item below.
                    LOGGER.error("******************************************* Error al intentar obteneter getTableRow: " + this.getClass().getSimpleName()+" " +  e.toString());
                }
            }

            // A row has one sistemaCalculo, so at most one lock is set and the text is refreshed
            // here, with null shown as an empty string.
            if(bloqueoExplotacion!=1) {
                textField.setText(nullCheck(item));
                setTextAnterior(nullCheck(item));
            }
            if(bloqueoNoNascencia!=1) {
                textField.setText(nullCheck(item));
                setTextAnterior(nullCheck(item));
            }
            // The text field is the only content shown, as the constructor set GRAPHIC_ONLY.
            setGraphic(textField);
        }

    }

    public HojaCampoMuestreo20Controller getHojaCampoMuestreo20Controller() {
        return objController;
    }

    public void setHojaCampoMuestreo20Controller(HojaCampoMuestreo20Controller objController) {
        this.objController = objController;
    }

    public String getTextAnterior() {
        return textAnterior;
    }

    public void setTextAnterior(String textAnterior) {
        this.textAnterior = textAnterior;
    }

    public AgroTextFieldNumerico getTextField() {
        return textField;
    }

    public double getSuperficieReal() {
        return superficieReal;
    }

    public void setSuperficieReal(double superficieReal) {
        this.superficieReal = superficieReal;
    }

    /**
     * Maps null to "" so the field never shows the word null.
     */
    private String nullCheck(Object object) {
        return object != null ? object.toString() : "";
    }

}
