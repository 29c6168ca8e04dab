package agro.tasclient.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/** Clase para operar con las fechas
 Transformaciones de formato de fecha a String
 **/
public class FechaUtils {
    private final static Logger LOGGER = Logger.getLogger(FechaUtils.class);

    /** Conversión de Timestamp a Date **/
    public static Date TimestampToDate(Timestamp fecha){
        // Any exception, such as a null fecha, yields null.
        try {
            return new Date(fecha.getTime());
        } catch (Exception e) {
            return null;
        }
    }
    /** Convierte un String a Timestamp formateado **/
    public static Timestamp StringToTimestamp(String strFecha,String formato){
        // Only ParseException is caught. A null text or pattern throws NullPointerException to the
        // caller.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato);
            Date date = sdf.parse(strFecha);
            return new Timestamp(date.getTime());
        } catch (ParseException ex) {
            System.out.println("Exception :"+ex.getMessage());
        }
        return null;
    }

    /** Convierte un Timestamp a String segun un formato **/
    public static String TimestampToString(Timestamp fecha,String formato){
        try {
            Date d=new Date(fecha.getTime());
            return (new SimpleDateFormat(formato)).format(d);
        } catch (Exception e) {
            return null;
        }
    }

    /** Convierte un Date a String con un formato **/
    public static String DateToString(Date fecha, String format){
        // A blank format defaults to "dd-MM-yyyy". An invalid pattern or any formatting error
        // yields null.
        String dateFormat=null;
        if (fecha!=null){
            if (StringUtils.isBlank(format))
                format = "dd-MM-yyyy";
            try {
                dateFormat = (new SimpleDateFormat(format)).format(fecha);
                return dateFormat;
            } catch (Exception e) {
                return dateFormat;
            }
        }
        return dateFormat;
    }

    /**
     *
     * @param date La fecha a convertir
     * @param format El formato de la fecha de salida
     * @return El formato de la fecha con forma de String, o null si falta la fecha o el formato
     */
    public static String changeDateFormat(LocalDate date, String format){
        if (date!=null && StringUtils.isNotBlank(format)){
            // An invalid pattern throws IllegalArgumentException, which is not caught here.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern(format);
            return date.format(dtf);
        } else
            return null;
    }

    /**
     * @param date  La fecha a convertir
     * @param format  El formato de la fecha de salida
     * @return  El formato de la fecha con forma de String, o null si falta la fecha o el formato
     */
    public static String dateToStringFormatted(Date date, String format){
        if (date!=null && StringUtils.isNotBlank(format)){
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return  sdf.format(date);
        } else
            return null;
    }

    /**
     * Output is "yyyy-MM-dd". Calendar clamps the day to the target month, so 31 March minus one
     * month gives the last day of February. A null date yields null.
     */
    public static String restaMesesFecha(Date date, int meses) {
        String fecha = null;
        Calendar calendar = null;

        try {
            calendar = Calendar.getInstance();
            calendar.setTime(date); // Configuramos la fecha que se recibe

            calendar.add(Calendar.MONTH, (-meses));  // numero de meses a restar

            fecha = DateToString(calendar.getTime(),"yyyy-MM-dd");
            return fecha;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A negative dias moves the date forward.
     */
    public static String restaDiasFecha(Date date, int dias) {
        String fecha = null;
        Calendar calendar = null;

        try {
            calendar = Calendar.getInstance();
            calendar.setTime(date); // Configuramos la fecha que se recibe

            calendar.add(Calendar.DAY_OF_MONTH, (-dias));  // numero de días a restar

            fecha = DateToString(calendar.getTime(),"yyyy-MM-dd");
            return fecha;
        } catch (Exception e) {
            return null;
        }
    }

    public static String sumaDiasFecha(Date date, int dias) {
        String fecha = null;
        Calendar calendar = null;

        try {
            calendar = Calendar.getInstance();
            calendar.setTime(date); // Configuramos la fecha que se recibe

            // A null date yields null through the catch.
            calendar.add(Calendar.DAY_OF_MONTH, dias);  // numero de días a añadir, ó restar en caso de días<0

            fecha = DateToString(calendar.getTime(),"yyyy-MM-dd");
            return fecha;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Devuelve una cadena formateada del tipo String con el formato de fecha seleccionado
     * @param oldDate Fecha original
     * @param oldPattern Formato de entrada
     * @param newPattern Formato de salida
     * @return Cadena con la fecha formateada
     */
    public static String changeStringDateFormat(String oldDate, String oldPattern, String newPattern){
        String date = null;
        String oldPat = StringUtils.isNotBlank(oldPattern)?oldPattern:"yyyy-MM-dd";
        String newPat = StringUtils.isNotBlank(newPattern)?newPattern:"dd-MM-yyyy";

        if (StringUtils.isNotBlank(oldDate)){
            LOGGER.debug("changeStringDateFormat(" + oldDate + ", " + oldPat + ", " + newPat + ")");
            try {
                // SimpleDateFormat is lenient by default, so "2020-02-30" parses as 1 March. A
                // parse failure returns null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(oldPat);
                date = dateToStringFormatted(simpleDateFormat.parse(oldDate), newPat);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LOGGER.debug("changeStringDateFormat: " + Utils.stringNullCheck(date));
        return date;
    }

    /**
     * Devuelve un Date a partir de un String.
     * En caso de que haya un error devuelve null
     * @param date
     * @param pattern
     * @return
     */
    public static Date stringToDate(String date, String pattern){
        if (StringUtils.isNotBlank(date)){
            // With no pattern, the text must include milliseconds, e.g. "2021-03-05 10:00:00.000".
            String pat = StringUtils.isNotBlank(pattern)?pattern:"yyyy-MM-dd HH:mm:ss.SSS";
            try{
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pat);
                return simpleDateFormat.parse(date);
            }catch (ParseException ex){
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Devuelve una cadena formateada del tipo String con el formato de fecha seleccionado
     * @param oldDate Tipo: Cadena de fecha original
     * @param oldPattern Tipo: Cadena, Formato de entrada
     * @param newPattern Tipo: Cadena, Formato de salida
     * @return Cadena con la fecha formateada
     */
    public static String changeUKStringDateFormat(String oldDate, String oldPattern, String newPattern){
        String date = null;
        String oldPat = StringUtils.isNotBlank(oldPattern)?oldPattern:"yyyy-MM-dd";
        String newPat = StringUtils.isNotBlank(newPattern)?newPattern:"dd-MM-yyyy";

        if (StringUtils.isNotBlank(oldDate)){
            LOGGER.debug("changeUKStringDateFormat(" + oldDate + ", " + oldPat + ", " + newPat + ")");
            try {
                // Locale.UK fixes month and day names for parsing, e.g. "Mar" with pattern "MMM",
                // whatever the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(oldPat, Locale.UK);
                date = dateToStringFormatted(simpleDateFormat.parse(oldDate), newPat);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LOGGER.debug("changeUKStringDateFormat: " + Utils.stringNullCheck(date));
        return date;
    }

    /**
     * Método que devuelve la fecha actual sin tiempo.
     * @return
     */
    public static Date dateWithoutTime() {
        // Midnight of today in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Compara dos fechas: devuelve 1 si date es posterior a date2, 0 si es anterior y 2 si son iguales.
     * @param date
     * @param date2
     * @return
     */
    public static int DateCompare(Date date, Date date2){
        // Return codes: 1 means date is later, 0 means earlier, 2 means equal. Either date being
        // null throws.
        if (date.after(date2)) return 1;
        if (date.before(date2)) return 0;
        return 2;
    }

    /**
     * Compara 2 GregorianCalendar y devuelve el numero de dias de diferencia que hay entre ellos
     * Si la fecha de gc2 es posterior a la de gc1 la diferencia de días será positiva; en caso contrario, negativa.
     * @param gc1
     * @param gc2
     * @return
     */
    public static long comparar(GregorianCalendar gc1, GregorianCalendar gc2){

        // Both arguments are changed: their time fields are set to zero. The formula works out to
        // t2 − t1 + dst2 − dst1. Midnight of 1 March to midnight of 1 April across the spring
        // change is 31 days minus one hour. Adding the extra hour of gc2's offset gives exactly 31
        // days. The division truncates toward zero.
        long dif = 0;

        //quitamos las horas minutos segundos y milisegundos
        gc1.set(GregorianCalendar.HOUR, 0);
        gc1.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc1.set(GregorianCalendar.MINUTE, 0);
        gc1.set(GregorianCalendar.SECOND, 0);
        gc1.set(GregorianCalendar.MILLISECOND, 0);

        gc2.set(GregorianCalendar.HOUR, 0);
        gc2.set(GregorianCalendar.HOUR_OF_DAY, 0);
        gc2.set(GregorianCalendar.MINUTE, 0);
        gc2.set(GregorianCalendar.SECOND, 0);
        gc2.set(GregorianCalendar.MILLISECOND, 0);

        //calculamos en milisegundos la diferencia entre las fechas,
        //teniendo en cuenta el desplazamiento del horario de verano de cada una.
        dif = (gc2.getTime().getTime() - gc1.get(GregorianCalendar.DST_OFFSET))
                -
                (gc1.getTime().getTime() - gc2.get(GregorianCalendar.DST_OFFSET));
        if (dif != 0) //para que no de fallo en las fechaa iguales
            dif = dif / (1000 * 60 * 60 * 24);

        return dif;
    }

    /**
     * Devuelve un GregorianCalendar a través de un String que tiene ponen una fecha.
     * para poder sacar el GregorianCalendar del string este tiene que estar separado los valores de fecha por (-)(/)
     * y estar ordenados de esta manera (días-meses-años)
     * @param s
     * con formato
     * @return Gergarian calendar
     */
    public static GregorianCalendar aGregorianCalendar(String s){
        //variables con la fecha del string.
        String sDia = null;
        String sMes = null;
        String sAnio = null;

        //Para recorrer las cadenas por caracteres en este caso para que pille los (-)(/)
        StringTokenizer tokens;

        int dia = 0;
        int mes = 0;
        int anio = 0;

        //extraemos de la fecha recibida cada apartado.
        tokens = new StringTokenizer(s,"-/");
        // Tokens split on '-' or '/' and are read as day, month, year. With more than three tokens
        // the last triple wins. With fewer, nextElement throws NoSuchElementException.
        while (tokens.hasMoreTokens()) {
            sDia = (String) tokens.nextElement();
            sMes = (String) tokens.nextElement();
            sAnio = (String) tokens.nextElement();
        }

        //convertimos los string de día, mes y año. para usar el Constructor de GregorianCalendar
        dia = new Integer(sDia).intValue();
        mes = new Integer(sMes).intValue();
        anio = new Integer(sAnio).intValue();

        // The overload subtracts one from the month because GregorianCalendar months start at
        // zero, so "05/03/2021" becomes 5 March 2021.
        return aGregorianCalendar(sDia, sMes, sAnio);
    }

    /**
     * Devuelve un GregorianCalendar con la fecha de los string que recibe
     * @param sDia
     * @param sMes
     * @param sAnio
     * @return
     */
    public static GregorianCalendar aGregorianCalendar( String sDia, String sMes, String sAnio){
        //convertimos los string de día, mes y año. para usar el Constructor de GregorianCalendar
        return new GregorianCalendar( new Integer(sAnio).intValue(), new Integer(sMes).intValue() - 1, new Integer(sDia).intValue());
    }
}
