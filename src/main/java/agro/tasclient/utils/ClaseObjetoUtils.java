package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesEntorno.Trazas;

import com.google.gson.GsonBuilder;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextArea;
import com.jfoenix.controls.JFXTextField;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Reflection helpers for bean getters and setters, nested getter paths, field-by-field object
 * comparison, and set-up of JavaFX controls found in a controller's declared fields.
 */
public class ClaseObjetoUtils {

    private static final Logger LOGGER = Logger.getLogger(ClaseObjetoUtils.class);

    /**
     * Markers that enclose a list index inside a path segment, as in "getLineas().get({2})".
     */
    public static final String INICIO_PARAMETRO = "({";
    public static final String FIN_PARAMETRO = "})";

    /**
     * Método que recupera el valor de una propiedad de un objeto mediante su método get
     *
     * @param object, objeto del que se desea recuperar el valor
     * @param property, nombre de la propiedad de la que recuperar el valor
     * @return valor recuperado de la propiedad del objeto
     */
    public static Object getterMethodInvocation(Object object, String property) {

        Object value = null;

        // A null object or blank property returns null without logging or invoking anything.
        if (object != null && StringUtils.isNotBlank(property)) {

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "getterMethodInvocation(" + object.toString() + ", " + property + ");");

            try {
                // This PropertyDescriptor constructor requires both a getter (getX or isX) and a
                // setter (setX) for the capitalized name. For example, "codigo" needs getCodigo
                // and setCodigo. A read-only property throws IntrospectionException, which is
                // logged, and null is returned. A null result therefore does not tell a null value
                // apart from a failed lookup.
                PropertyDescriptor pd = new PropertyDescriptor(property, object.getClass());
                Method getter = pd.getReadMethod();
                value = getter.invoke(object);

            } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
            }
        }

        return value;
    }

    /**
     * Método que establece el valor de una propiedad de un objeto mediante su método set
     *
     * @param object, objeto del que establecer el valor
     * @param property, nombre de la propiedad que establecer el valor
     * @return valor que se ha establecido a la propiedad del objeto
     */
    public static Object setterMethodInvocation(Object object, String property, Object valueToSet) {

        if (object != null && StringUtils.isNotBlank(property)) {

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "setterMethodInvocation(" + object.toString() + ", " + property + ", " + Utils.nullCheck(valueToSet) + ");");

            try {
                // Needs the same getter and setter pair as getterMethodInvocation. A property
                // without a getter fails here even though only the setter is used.
                PropertyDescriptor pd = new PropertyDescriptor(property, object.getClass());
                Method setter = pd.getWriteMethod();
                Object result = setter.invoke(object, valueToSet);

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Resultado: " + Utils.nullCheckWithDefaultValue(result,
                        "NULO"));

            } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
            }
        }

        // Returns the value passed in whether or not the setter ran. The return value does not
        // show success.
        return valueToSet;
    }

    /**
     * Método que compara Igualdad de los referenciados de dos objetos
     *
     * @param object1, objeto 1 a comparar
     * @param object2, objeto 2 a comparar
     * @return true - false, ambos objetos tienen las mismas propiedades y valores
     */
    public static boolean objectComparison(Object object1, Object object2, String methodName) {

        if (object1 != null && object2 != null) {

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "objectComparison (" + "object1" + object1.getClass().getName() + ", " + "object2 " + object2.getClass().getName() + ")");

            // Both objects are serialized to pretty JSON before printTrace is called, on every
            // call, whatever level the logger is set to.
            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "object1\n" + new GsonBuilder().setPrettyPrinting().create().toJson(object1));

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "object2\n" + new GsonBuilder().setPrettyPrinting().create().toJson(object2));

            // Requires exactly the same runtime class. An instance and an instance of its subclass
            // are never equal here, even with identical field values.
            if (object1.getClass().equals(object2.getClass())) {

                // Only fields declared directly in this class are compared; inherited fields are
                // ignored. Static fields are included. Each field name is looked up as a bean
                // property through getterMethodInvocation. A field without a matching
                // getter/setter pair yields null from that call for both objects.
                for (Field property : object1.getClass().getDeclaredFields()) {

                    // Returns on the first differing field, so later fields are neither compared
                    // nor traced.
                    if (!propertyValueComparison(object1, object2, property, Utils.stringNullCheck(methodName)))
                        return false;
                }

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "objectComparison: " + true);
                return true;

            } else {
                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "objectComparison: " + false);
                return false;
            }

        } else {
            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "objectComparison: " + false);
            return false;
        }
    }

    /**
     * Método que compara el valor de propiedades homologas de dos objetos pudiendo ser de los tipos: Integer, Long, String, BigDecimal, ArrayList, Date
     *
     * @param object1, objeto 1 del que recuperar propiedad a comparar
     * @param object2, objeto 2 del que recuperar propiedad a comparar
     * @param property, propiedad homologa de ambos objetos
     * @return true, si el valor de ambas propiedades es igual
     * @return false, si el valor de ambas propiedades no es igual
     */
    public static boolean propertyValueComparison(Object object1, Object object2, Field property, String methodName) {

        if (object1 != null && object2 != null && property != null) {

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "propertyValueComparison(" + object1.getClass().getTypeName()
                    + ", " + object2.getClass().getTypeName() + ", " + property.getName() + ", "
                    + (StringUtils.isNotBlank(methodName) ? methodName : "") + ");");

            // Starts both values as a plain Object instead of null, so that a failed reflective
            // call in the methodName branch cannot look like "both null, therefore equal". If
            // either call throws, its value stays this placeholder. The type switch below then
            // falls into the default branch or fails the type check, so the field counts as
            // different.
            Object value1 = new Object();
            Object value2 = new Object();

            if (StringUtils.isNotBlank(methodName)) {

                try {
                    Object result1 = getterMethodInvocation(object1, property.getName());
                    // With a methodName, that public no-argument method is called on each property
                    // value and its results are compared instead. A null property value gives null
                    // without calling it.
                    value1 = result1 != null ? result1.getClass().getMethod(methodName).invoke(result1) : null;

                    Object result2 = getterMethodInvocation(object2, property.getName());
                    value2 = result2 != null ? result2.getClass().getMethod(methodName).invoke(result2) : null;

                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                        | NullPointerException e) {
                    e.printStackTrace();
                }

            } else {

                value1 = getterMethodInvocation(object1, property.getName());
                value2 = getterMethodInvocation(object2, property.getName());
            }

            // Both null is equal, exactly one null is different. Any type-specific comparison is
            // only reached with two non-null values.
            if (value1 == null || value2 == null) {

                if (value1 == null && value2 == null)
                    return true;
                else
                    return false;
            }

            // Dispatch is on the exact runtime class name of value1. Subclasses or other
            // implementations do not match any case and return false even when the values are
            // equal, for example a java.sql.Timestamp or a LinkedList. Booleans, Doubles and any
            // other unlisted type always compare as different.
            switch (value1.getClass().getTypeName()) {

            case "java.lang.Integer":
                return compareIntegers(value1, value2);

            case "java.lang.Long":
                return compareLongs(value1, value2);

            case "java.lang.String":
                return compareStrings(value1, value2);

            case "java.math.BigDecimal":
                return compareBigDecimals(value1, value2);

            case "java.util.ArrayList":
                return compareArrayLists(value1, value2);

            case "java.util.Date":
                return compareDates(value1, value2);

            default:
                return false;
            }

        } else {
            // Any null argument counts as "equal". objectComparison never reaches this branch
            // because it checks both objects first.
            return true;
        }
    }

    /**
     * Método que compara dos valores de objetos tipo Integer para comprobar si son iguales.
     */
    public static boolean compareIntegers(Object values1, Object value2) {

        if (values1 != null && value2 != null) {

            // Requires the same runtime type. An Integer and a Long holding the same number are
            // different.
            if (values1.getClass().getTypeName().equals(value2.getClass().getTypeName())) {

                Integer number1 = (Integer) values1;
                Integer number2 = (Integer) value2;

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                        "compareIntegers(" + Utils.nullCheck(number1) + ", " + Utils.nullCheck(number2) + ");");

                return number1.compareTo(number2) == 0 ? true : false;

            } else {
                return false;
            }

        } else {

            if (values1 == null && value2 == null)
                return true;
            else
                return false;
        }

    }

    /**
     * Método que compara dos valores de objetos tipo Long para comprobar si son iguales.
     */
    public static boolean compareLongs(Object value1, Object value2) {

        if (value1 != null && value2 != null) {

            if (value1.getClass().getTypeName().equals(value2.getClass().getTypeName())) {

                Long number1 = (Long) value1;
                Long number2 = (Long) value2;

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                        "compareLongs(" + Utils.nullCheck(number1) + ", " + Utils.nullCheck(number2) + ");");

                return number1.compareTo(number2) == 0 ? true : false;

            } else {
                return false;
            }

        } else {

            if (value1 == null && value2 == null)
                return true;
            else
                return false;
        }

    }

    /**
     * Método que compara dos valores de objetos tipo String para comprobar si son iguales
     */
    public static boolean compareStrings(Object value1, Object value2) {

        if (value1 != null && value2 != null) {

            if (value1.getClass().getTypeName().equals(value2.getClass().getTypeName())) {

                String string1 = Utils.nullCheck(value1);
                String string2 = Utils.nullCheck(value2);

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                        "compareStrings(" + Utils.nullCheck(string1) + ", " + Utils.nullCheck(string2) + ");");

                // Comparison is exact and case-sensitive; no trimming is done.
                return string1.equals(string2) ? true : false;

            } else {
                return false;
            }

        } else {

            if (value1 == null && value2 == null)
                return true;
            else
                return false;
        }
    }

    /**
     * Método que devuelve que devuelve true o false en función resultado de comparar si dos BigDecimal son iguales.
     *
     * @return TRUE - FALSE
     */
    public static boolean compareBigDecimals(Object value1, Object value2) {

        if (value1 != null && value2 != null) {

            if (value1.getClass().getTypeName().equals(value2.getClass().getTypeName())) {

                BigDecimal bigNumber1 = (BigDecimal) value1;
                BigDecimal bigNumber2 = (BigDecimal) value2;

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                        "compareBigDecimals(" + Utils.nullCheck(bigNumber1) + ", " + Utils.nullCheck(bigNumber2) + ");");

                // compareTo ignores scale, so 2.0 and 2.00 are equal here, although
                // BigDecimal.equals would say they differ.
                return bigNumber1.compareTo(bigNumber2) == 0 ? true : false;

            } else {
                return false;
            }

        } else {

            if (value1 == null && value2 == null)
                return true;
            else
                return false;
        }

    }

    /**
     * Método que compara dos valores de objetos tipo ArrayList para comprobar si son iguales.
     */
    public static boolean compareArrayLists(Object value1, Object value2) {

        if (value1 != null && value2 != null) {

            List<String> list1 = (value1 instanceof List ? (List<?>) value1 : Arrays.asList(value1)).stream()
                    .map(elemento -> Objects.toString(elemento, null))
                    .collect(Collectors.toList());

            List<String> list2 = (value2 instanceof List ? (List<?>) value2 : Arrays.asList(value2)).stream()
                    .map(elemento -> Objects.toString(elemento, null))
                    .collect(Collectors.toList());

            // Ordena las listas
            Collections.sort(list1, Comparator.nullsFirst(Comparator.naturalOrder()));
            Collections.sort(list2, Comparator.nullsFirst(Comparator.naturalOrder()));

            return list1.equals(list2);

        } else {

            // Unlike the other comparators, there is no type check. Only the both-null case is
            // decided here.
            if (value1 == null && value2 == null)
                return true;
            else
                return false;
        }

    }

    /**
     * Método que compara dos valores de objetos tipo Date para comprobar si son iguales.
     */
    public static boolean compareDates(Object value1, Object value2) {

        if (value1 != null && value2 != null) {

            if (value1.getClass().getTypeName().equals(value2.getClass().getTypeName())) {

                Date date1 = (Date) value1;
                Date date2 = (Date) value2;

                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                        "compareDates(" + FechaUtils.DateToString(date1, "dd-MM-yyyy")
                                + ", " + FechaUtils.DateToString(date2, "dd-MM-yyyy") + ");");

                // Compares to the millisecond. The trace above prints only the day, so two dates
                // shown as the same day can still be different.
                return date1.compareTo(date2) == 0 ? true : false;

            } else {
                return false;
            }

        } else {

            if (value1 == null && value2 == null)
                return true;
            else
                return false;
        }

    }

    /**
     * Método que recupera el valor de las propiedades de las clases que se pasan en metodos get. Recorre todas las clases
     * de forma anidada hasta llegar a la ultima.
     *
     * @param object, objeto donde buscar el valor a recuperar
     * @param property, nombre del campo del que ha de recuperar el valor
     * @return Object, valor recuperado
     *
     *         <pre>
     * Paremetro de entrada con el siguiente formato:
     *      getClase1().getClase2()......getClaseNGetPropiedadCampo()
     * Ejemplo llamada:
     *      Object: inventory
     *      String: "getRecolection().getProducers().getOrg()"
     *
     *      Valor recuperado: inventory.getRecolection().getProducers().getOrg()
     *
     *      <pre>
     */
    public static Object getValueFromNestedGetterMethod(Object object, String property) {

        Object value = null;

        if (object != null && StringUtils.isNotBlank(property)) {
            // Separado el parámetro en función del caracter separador '.'. Debería quedar un array con todos los aparametros
            String[] processedParameters = property.split("\\.");

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "ClaseObjetoUtils.getValueFromNestedGetterMethod(" + object.getClass().getName() + ", " + property + ");");

            if (processedParameters != null && processedParameters.length > 0) {

                Method method = null;
                Object getterValue = null;

                for (int i = 0; i < processedParameters.length; i++) {

                    try {

                        // Primer elemento del array. Es el metodo que se invocara sobre el objeto pasado por parametro.
                        if (i == 0) {

                            // getMethod only finds public methods with no parameters, including
                            // inherited ones.
                            method = object.getClass().getMethod(processedParameters[i].replaceAll("[()]", ""));

                            getterValue = method.invoke(object);
                        }
                        else if (method != null && getterValue != null) {

                            method = getterValue.getClass().getMethod(processedParameters[i].replaceAll("[()]", ""));

                            getterValue = method.invoke(getterValue);

                        } else {
                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "El método " + processedParameters[i] + " es nulo y no "
                                    + "se puede recuperar el valor de " + processedParameters[processedParameters.length - 1]);

                            return value;
                        }

                    } catch (IllegalAccessException | NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException
                            | NullPointerException e) {
                        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e.toString());

                        return value;
                    }
                }

                // A chain whose last getter returns null also ends in null.
                value = method != null && getterValue != null ? getterValue : null;

            } else {
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "nestedMethodList: Parámetro con formato no permitido");
            }
        }

        // Logged even when the object is null or the property is blank and nothing was invoked.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor recuperado: " + Utils.nullCheck(value));

        return value;
    }

    /**
     * Método que recupera el valor de las propiedades de las clases que se pasan en metodos get. Recorre todas las clases
     * de forma anidada hasta llegar a la ultima.
     *
     * @param object, objeto donde buscar el valor a recuperar
     * @param property, nombre del campo del que ha de recuperar el valor
     * @return Object, valor recuperado
     *
     *         <pre>
     * Paremetro de entrada con el siguiente formato:
     *      getClase1().getClase2()......getClaseNGetPropiedadCampo()
     * Ejemplo llamada:
     *      Object: inventory
     *      String: "getRecolection().getProducers().getOrg()"
     *
     *      Valor recuperado: inventory.getRecolection().getProducers().getOrg()
     *
     *      <pre>
     */
    public static Object getValueFromNestedGetterMethodList(Object object, String property) {

        Object value = null;

        if (object != null && StringUtils.isNotBlank(property)) {
            // Separado el parámetro en función del caracter separador '.'. Debería quedar un array con todos los aparametros
            String[] processedParameters = property.split("\\.");

            Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(),
                    "ClaseObjetoUtils.getValueFromNestedGetterMethod(" + object.getClass().getName() + ", " + property + ");");

            if (processedParameters != null && processedParameters.length > 0) {

                Method method = null;
                Object getterValue = null;

                for (int i = 0; i < processedParameters.length; i++) {

                    try {

                        // Primer elemento del array. Es el metodo que se invocara sobre el objeto pasado por parametro.
                        if (i == 0) {

                            // A segment containing both markers is an indexed access on the
                            // current value, for example "getLineas().get({0}).getCodigo()".
                            // Parentheses are not stripped from these segments, because
                            // recuperaElementoLista needs the markers intact.
                            if (processedParameters[i].contains(INICIO_PARAMETRO) && processedParameters[i].contains(FIN_PARAMETRO)) {

                                getterValue = recuperaElementoLista(getterValue, processedParameters[i]);

                            } else {
                                method = object.getClass().getMethod(processedParameters[i].replaceAll("[()]", ""));
                                getterValue = method.invoke(object);
                            }

                        }
                        else if (method != null && getterValue != null) {

                            // Indexed segments do not update method. The chain only continues
                            // while an earlier plain segment has set method and the current value
                            // is not null.
                            if (processedParameters[i].contains(INICIO_PARAMETRO) && processedParameters[i].contains(FIN_PARAMETRO)) {

                                getterValue = recuperaElementoLista(getterValue, processedParameters[i]);

                            } else {
                                method = getterValue.getClass().getMethod(processedParameters[i].replaceAll("[()]", ""));
                                getterValue = method.invoke(getterValue);
                            }

                        } else {
                            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "El método " + processedParameters[i] + " es nulo y no "
                                    + "se puede recuperar el valor de " + processedParameters[processedParameters.length - 1]);

                            return value;
                        }

                    } catch (IllegalAccessException | NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException
                            | NullPointerException e) {
                        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e.toString());

                        return value;
                    }
                }

                // The result is non-null only if at least one plain getter ran and the last step
                // produced a value.
                value = method != null && getterValue != null ? getterValue : null;

            } else {
                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "nestedMethodList: Parámetro con formato no permitido");
            }
        }

        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor recuperado: " + Utils.nullCheck(value));

        return value;
    }

    /**
     * Método que calcula el objeto de una posición de una lista asociada a un objeto unsando su método get
     *
     * @param object, objeto asociado a la lista
     * @param processedParameter, nombre del método seguido de la posición entre "({" y "})"
     * @return elemento de la lista en la posición indicada
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    private static Object recuperaElementoLista(Object object, String processedParameter)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        int startPosition = processedParameter.indexOf(INICIO_PARAMETRO);
        int endPosition = processedParameter.indexOf(FIN_PARAMETRO);

        String getMethodName = org.apache.commons.lang3.StringUtils.EMPTY;
        int elementPosition = -1;
        Object listObject = null;

        getMethodName = processedParameter.substring(0, startPosition);
        // The index is the text between the first "({" and the first "})". For example, "get({3})"
        // gives the method name "get" and position 3. Spaces or non-digits make Integer.parseInt
        // throw NumberFormatException. That exception is not declared here and is not among those
        // the callers catch.
        elementPosition = Integer.parseInt(processedParameter.substring(startPosition + INICIO_PARAMETRO.length(), endPosition));

        Class<?> obj = object.getClass();

        Class[] param = new Class[1];
        param[0] = int.class;
        // Looks up a public method taking exactly one primitive int, such as List.get(int). A
        // method taking Integer or no arguments is not found and throws NoSuchMethodException. An
        // out-of-range index comes back wrapped in InvocationTargetException.
        Method method = obj.getMethod(getMethodName, param);

        listObject = method.invoke(object, elementPosition);

        return listObject;

    }

    /**
     * Método que inicializa los controles requeridios en una balda cuadrante.
     *
     * @param cuadrante, pane donde se encuentran contenidos los controles
     * @param enableControlsList, listado de controles que no han de deshabilitarse
     */
    public static void inicializarControles(Object cuadrante, String[] enableControlsList, Boolean mostrar) {

        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "inicializarControles");

        // Código ------------------------------------------------------------------------------------------------------------------------------------------
        if (cuadrante != null && enableControlsList != null && enableControlsList.length > 0) {

            String enableControls = String.join(", ", enableControlsList);

            // Recorre todos los campos del cuadrante, comprobando si son tipo JFXTextField para limpiar su valor y habilitarlos o no
            for (Field field : cuadrante.getClass().getDeclaredFields()) {

                // Campos JFXTextField
                if (field.getType().isAssignableFrom(JFXTextField.class)) {

                    try {

                        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "field: " + field.getName());

                        field.setAccessible(true);
                        TextField textField = (TextField) field.get(cuadrante);

                        // Reestblece el estilo de la caja de texto, y el valor
                        textField.getStyleClass().remove("jfx-text-field-enabled");
                        textField.getStyleClass().remove("jfx-text-field-disabled");
                        textField.getStyleClass().add("fondoColorPrincipal");
                        // Every text field of the pane is reset to "0", enabled or not.
                        textField.setText("0");

                        // Habilita el campo o no dependiendo de si está en el listado de controles habilitados
                        if (Arrays.asList(enableControlsList).contains(textField.getId())) {
                            textField.setEditable(true);
                            textField.setFocusTraversable(true);
                            textField.getStyleClass().add("jfx-text-field-enabled");

                        } else {
                            textField.setEditable(false);
                            textField.setFocusTraversable(false);
                            textField.getStyleClass().add("jfx-text-field-disabled");
                        }

                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }

                // Recorre todas las tipologiás de controles, para ocultar los que tienen la clase "sinMuestreo" salvo que se indique mostrar
                tipoControl(cuadrante, field, mostrar);
            }
        }
    }

    /**
     * Método que muestra u oculta recorrer una clase y mostrar u ocultar en función de su clase "sinMuestreo"
     */
    public static void tipoControl(Object object, Field field, Boolean mostrarControles) {

        Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "tipoControl");

        try {

            if (object != null && field != null) {

                field.setAccessible(true);

                String styleClass = "sinMuestreo";
                boolean mostrar = Utils.booleanNullCheck(mostrarControles);

                // Por defecto busca campos con estilo "sinMuestreo" y los oculta. Si se indica mostrar, se muestran siempre
                Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "Nombre del control: " + field.getName());

                // Branches are tried in order and the first match wins. Each matches fields whose
                // declared type is the named class or one of its supertypes.
                if (field.getType().isAssignableFrom(AnchorPane.class) && field.get(object) instanceof AnchorPane) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un javafx.scene.layout.AnchorPane");

                    AnchorPane anchorPane = (AnchorPane) field.get(object);

                    // With mostrar set, every control is shown. Otherwise only controls carrying
                    // "sinMuestreo" are hidden, and all others are made visible, including ones
                    // that were hidden before the call.
                    if (mostrar) {
                        anchorPane.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(anchorPane.getStyleClass(), styleClass)) {
                            anchorPane.setVisible(false);
                        } else {
                            anchorPane.setVisible(true);
                        }
                    }

                } else if (field.getType().isAssignableFrom(Button.class) && field.get(object) instanceof Button) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un javafx.scene.control.Button");

                    Button button = (Button) field.get(object);

                    if (mostrar) {
                        button.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(button.getStyleClass(), styleClass)) {
                            button.setVisible(false);
                        } else {
                            button.setVisible(true);
                        }
                    }

                } else if (field.getType().isAssignableFrom(JFXComboBox.class) && field.get(object) instanceof JFXComboBox) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un com.jfoenix.controls.JFXComboBox");

                    JFXComboBox comboBox = (JFXComboBox) field.get(object);

                    if (mostrar) {
                        comboBox.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(comboBox.getStyleClass(), styleClass)) {
                            comboBox.setVisible(false);
                        } else {
                            comboBox.setVisible(true);
                        }
                    }

                } else if (field.getType().isAssignableFrom(JFXTextField.class) && field.get(object) instanceof JFXTextField) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un com.jfoenix.controls.JFXTextField");

                    JFXTextField textField = (JFXTextField) field.get(object);

                    if (mostrar) {
                        textField.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(textField.getStyleClass(), styleClass)) {
                            textField.setVisible(false);
                        } else {
                            textField.setVisible(true);
                        }
                    }

                } else if (field.getType().isAssignableFrom(Label.class) && field.get(object) instanceof Label) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un javafx.scene.control.Label");

                    Label label = (Label) field.get(object);

                    if (mostrar) {
                        label.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(label.getStyleClass(), styleClass)) {
                            label.setVisible(false);
                        } else {
                            label.setVisible(true);
                        }
                    }

                } else if (field.getType().isAssignableFrom(TabPane.class) && field.get(object) instanceof TabPane) {

                    Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), field.getName() + " es un javafx.scene.control.TabPane");

                    TabPane tabPane = (TabPane) field.get(object);

                    if (mostrar) {
                        tabPane.setVisible(true);

                    } else {

                        if (Utils.checkStringInListString(tabPane.getStyleClass(), styleClass)) {
                            tabPane.setVisible(false);
                        } else {
                            tabPane.setVisible(true);
                        }
                    }
                }
            }

        } catch (IllegalArgumentException | IllegalAccessException e) {
            Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), e.toString());
        }

    }

    /**
     * Registers copy/paste tracking on every text field and text area declared in object; object
     * must not be null. Each call adds new handlers. Calling it twice on the same object makes
     * every handler run twice per event.
     */
    public static void camposCopiarPegar(Object object) {

        try {
            // Código ------------------------------------------------------------------------------------------------------------------------------------------

            // Recorre todos los campos de la interfaz, comprobando si son campos o áreas de texto en los que copiar y pegar valor

            for (Field field : object.getClass().getDeclaredFields()) {

                // Campos JFXTextField ------------------------------------------------------------------------------------------------------------------
                field.setAccessible(true);

                // Compares the exact declared type. A field declared as a subclass or supertype of
                // these four classes gets no handlers.
                if (field.getType() == JFXTextField.class) {

                    JFXTextField textField = (JFXTextField) field.get(object);

                    if (textField != null) {

                        textField.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent event) {

                                // Coge la posición del último foco
                                MainApp.campoUltimoFoco = textField;

                                String textoSeleccionado = textField.getSelectedText();

                                // Guarda el texto seleccionado si no está vacío
                                if (!"".equals(textoSeleccionado) && (null != textoSeleccionado)) {

                                    MainApp.campoACopiar = textoSeleccionado;
                                }

                            }
                        });

                    }
                }
                // Campos TextField ---------------------------------------------------------------------------------------------------------------------
                else if (field.getType() == TextField.class) {

                    TextField textField = (TextField) field.get(object);

                    if (textField != null) {

                        textField.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent event) {

                                // Coge la posición del último foco
                                MainApp.campoUltimoFoco = textField;

                                String textoSeleccionado = textField.getSelectedText();

                                // Guarda el texto seleccionado si no está vacío
                                if (!"".equals(textoSeleccionado) && (null != textoSeleccionado)) {

                                    MainApp.campoACopiar = textoSeleccionado;
                                }

                            }
                        });

                    }
                }
                // Campos JFXTextArea -------------------------------------------------------------------------------------------------------------------
                else if (field.getType() == JFXTextArea.class) {

                    JFXTextArea textArea = (JFXTextArea) field.get(object);

                    if (textArea != null) {

                        textArea.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent event) {

                                // Coge la posición del último foco
                                MainApp.campoUltimoFoco = textArea;

                                String textoSeleccionado = textArea.getSelectedText();
                                // Guarda el texto seleccionado si no está vacío
                                if (!"".equals(textoSeleccionado) && (null != textoSeleccionado)) {

                                    MainApp.campoACopiar = textoSeleccionado;
                                }

                            }
                        });

                        // Cuando recibe el foco, se guarda como área en la que pegar el valor
                        textArea.focusedProperty().addListener(new ChangeListener<Boolean>() {

                            @Override
                            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                if (newValue) {

                                    // Coge la posición del último foco
                                    MainApp.campoUltimoFoco = textArea;
                                }

                            }
                        });

                    }
                }
                // Campos TextArea ----------------------------------------------------------------------------------------------------------------------
                else if (field.getType() == TextArea.class) {

                    TextArea textArea = (TextArea) field.get(object);

                    if (textArea != null) {

                        textArea.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

                            @Override
                            public void handle(MouseEvent event) {

                                // Coge la posición del último foco
                                MainApp.campoUltimoFoco = textArea;

                                String textoSeleccionado = textArea.getSelectedText();

                                // Guarda el texto seleccionado si no está vacío
                                if (!"".equals(textoSeleccionado) && (null != textoSeleccionado)) {

                                    MainApp.campoACopiar = textoSeleccionado;
                                }

                            }
                        });

                        // Cuando recibe el foco, se guarda como área en la que pegar el valor
                        textArea.focusedProperty().addListener(new ChangeListener<Boolean>() {

                            @Override
                            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                if (newValue) {

                                    // Coge la posición del último foco
                                    MainApp.campoUltimoFoco = textArea;
                                }

                            }
                        });

                    }
                }
            }

        } catch (IllegalArgumentException | IllegalAccessException e) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), e.toString());
        }

    }

    /**
     * Método para copiar en profundidad un objeto Java mediante serializacion
     *
     * @param object, objeto que copiar.
     * @return copia del objeto, o null si no se ha podido copiar
     */
    public static Object deepCopy(Object object) {

        try {
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOut);
            // The whole object graph must be Serializable. Otherwise the failure is printed and
            // null is returned. Transient fields come back with their default values. A null
            // argument also yields null, so the result cannot tell an empty input apart from a
            // failed copy.
            out.writeObject(object);

            ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(byteArrayOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteArrayIn);
            return in.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
