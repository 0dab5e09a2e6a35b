/*
 * Holds the app's shared runtime state in one Application object that screens and services reach
 * through the static getInstance accessor, instead of passing values between activities. onCreate
 * stores the object in the static field when the platform creates the Application, and getInstance
 * returns null until then. Each accessor reads or overwrites a single field directly, with no
 * validation, conversion, locking or persistence. Readings, alarm limits and min/max values are
 * mostly kept as preformatted strings, often beside separate HB and LB strings, and the class
 * never keeps related fields in step, so callers must update each one themselves. Every value
 * lives only in memory, and a new process starts again from the initial values written here.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Application;
import android.net.Uri;

/**
 * Many variables need to be saved for the duration of the app. This makes it so they do not need to be
 * passed to other activities, but rather get and set via this way.
 */

public class MyAmmeterApp extends Application {
    /**
     * Static so code without a Context can reach the object. It is assigned only in onCreate, so
     * it stays null until the platform creates the Application, and nothing here sets it back to
     * null afterwards.
     */
    private static MyAmmeterApp instance = null;
    /**
     * Starts as the text "init". The class never compares or changes it itself, so whatever its
     * values mean is decided by the code that calls setConnectionLost.
     */
    private String ConnectionLost = "init";
    /**
     * The four alarm colour ints start at -1 and are replaced as given by their setters. Nothing
     * here checks them, and each colour is independent of the alarm limits it sits beside.
     */
    private int DischargeAlarmColor = -1;
    private int ChargeAlarmColor = -1;
    private int VoltsHighAlarmColor = -1;
    private int VoltsLowAlarmColor = -1;
    /**
     * Read and written only through getData and setData, whose names do not match the field name,
     * so a search for those method names is the way to find its users.
     */
    private int gdata = 0;
    /**
     * Exposed as getReadData and setReadData. The initial string is returned unchanged until the
     * first setReadData call, and any argument, including null, is stored as it is.
     */
    private String readDATAmessage = "0000000000000000000000000000000000000000";
    private Uri AlarmTone = null;
    /**
     * newone is reached through getReadnewone and setReadnewone, and the four longchunk fields
     * through their upper-case LONGCHUNK accessors. All five start with the same text, and each
     * setter replaces only its own field.
     */
    private String newone = "11111111111111111111111111111111111111111111111111111111111111111111111111";
    private String longchunk2 = "11111111111111111111111111111111111111111111111111111111111111111111111111";
    private String longchunk3 = "11111111111111111111111111111111111111111111111111111111111111111111111111";
    private String longchunk4 = "11111111111111111111111111111111111111111111111111111111111111111111111111";
    private String longchunk5 = "11111111111111111111111111111111111111111111111111111111111111111111111111";
    /**
     * FirmwareRevision and ActualFirmwareRevision are separate fields with separate setters, so
     * recording one revision string never changes the other.
     */
    private String FirmwareRevision = "NO_FIRMWARE_AVAILABLE"; //used when a firmware revision request is asked
    private String ActualFirmwareRevision = "n/a"; //last recorded updated revision number from the Atmel
    /**
     * Starts at 100 in whatever unit callers use. setSampleFreq accepts any int, including zero or
     * a negative number, without a check.
     */
    private int SampleFreq = 100;
    /**
     * The device name, the status text and the status boolean below are three independent fields.
     * A caller that changes the connection state must set each one for readers of different fields
     * to agree.
     */
    private String ConnectedDeviceName = "----";
    private String ConnectionStatus = "Not Connected";
    private boolean ConnectionStatusBoolean = false;
    /**
     * Stored and returned only; the class takes no action of its own when it changes.
     */
    private boolean DestroyBoolean = false;
    /**
     * Reached through getTemperatureUnits and setTemperatureUnits rather than accessors named
     * after the field.
     */
    private boolean AMMETER_TEMPUNITS = false; //false=Celsius, true=Fahrenheit
    /**
     * Start as "Connect" and "Meter Demo". The setters accept any string, so these fields hold
     * whatever text callers last wrote, not a state the class derives.
     */
    private String MenuConnectDisconnect = "Connect";
    private String MenuDemoMeterLiveMeter = "Meter Demo";
    /**
     * Three groups of five long counters (overall, discharge, charge) with no initializers, so
     * each starts at 0 by Java's default. The class never derives the split fields from a total.
     * For example, a caller holding 90061 total seconds must itself set 1 day, 1 hour, 1 minute
     * and 1 second through four separate setters.
     */
    private long TotalDEMOSeconds;
    private long DEMOSeconds;
    private long DEMOMinutes;
    private long DEMOHours;
    private long DEMODays;
    private long TotalDEMODISCHARGESeconds;
    private long DEMODISCHARGESeconds;
    private long DEMODISCHARGEMinutes;
    private long DEMODISCHARGEHours;
    private long DEMODISCHARGEDays;
    private long TotalDEMOCHARGESeconds;
    private long DEMOCHARGESeconds;
    private long DEMOCHARGEMinutes;
    private long DEMOCHARGEHours;
    private long DEMOCHARGEDays;
    /**
     * Unlike its neighbours this field is not private, so code in the same package can read or
     * write it directly as well as through getMyConnectRequest and setMyConnectRequest.
     */
    boolean MyConnectRequest = false;
    private String myIdentification = "-----";
    /**
     * Live readings are stored as text such as "0.000". Getters return the string exactly as last
     * set, so any arithmetic needs the caller to parse it, and Double.parseDouble throws
     * NumberFormatException if a writer stored non-numeric text.
     */
    private String VoltageSystem = "0.000";
    private String VoltageWireUnderTest = "0.000";
    /**
     * Starts at "15.00", while the other current fields here start at zero text.
     */
    private String AmpsofWireUnderTest = "15.00";
    private String INTERNALAmpsofWireUnderTest = "0.00";
    private String TEMPORARYampsFromSHUNT = "0.00";
    private String TEMPORARYampsFromINTERNAL = "0.00";
    /**
     * Four separate temperature strings. Setting the Celsius or Fahrenheit text does not convert
     * or update the other, and neither is computed from Temperature.
     */
    private String Temperature = "0.00";
    private String BogusTemperature = "0.00";
    private String TemperatureC = "0.00";
    private String TemperatureF = "0.00";
    /**
     * An int, unlike the string temperature fields. setrawTemperature stores it without converting
     * it into TemperatureC or TemperatureF.
     */
    private int rawTemperature = 25; //will be incoming raw temp value
    /**
     * Watt and amp-hour figures are kept as text with three decimals at start.
     */
    private String WattHours = "0.000";
    private String Watts = "0.000";
    private String AmpHours = "0.000";
    /**
     * AmpHours and BogusAmpHours, and likewise ChargingAmpHours and BogusChargingAmpHours, pair a
     * string field with a double field. The class keeps each pair apart, so updating one member
     * leaves the other unchanged.
     */
    private double BogusAmpHours = 0;
    private String ChargingAmpHours = "0.000";
    private double BogusChargingAmpHours = 0;
    /**
     * Held as the text "512", not as an int, so callers compare or parse it as a string.
     */
    private String CurrentTenBitAmpsValue = "512";
    /**
     * Each amps alarm limit appears as a full string plus HB2, HB and LB strings. At start
     * AmpsAlarmHigh "15.00" sits with HB "15" and LB "00". Every setter updates one field only, so
     * changing a limit means calling each related setter.
     */
    private String AmpsAlarmHigh = "15.00";
    private String AmpsAlarmHighHB2 = "0";
    private String AmpsAlarmHighHB = "15";
    private String AmpsAlarmHighLB = "00";
    private String AmpsAlarmLow = "22.00";
    private String AmpsAlarmLowHB2 = "0";
    private String AmpsAlarmLowHB = "22";
    private String AmpsAlarmLowLB = "00";
    /**
     * Volts limits follow the same split but have no HB2 field. At start VoltsAlarmLow "7.00" sits
     * with HB "7" and LB "00".
     */
    private String VoltsAlarmHigh = "17.00";
    private String VoltsAlarmHighHB = "17";
    private String VoltsAlarmHighLB = "00";
    private String VoltsAlarmLow = "7.00";
    private String VoltsAlarmLowHB = "7";
    private String VoltsAlarmLowLB = "00";
    /**
     * Doubles rather than text, starting at 12.5 and 0.0. Their setters store any double,
     * including NaN or a negative value.
     */
    private double seekBarVOLTSDEMO = 12.5;
    private double seekBarAMPSDEMO = 0.0;
    /**
     * AmpsOffset and AmpsOffsetANDROID are two separate strings, both "0.00" at start, with their
     * own HB and LB strings beside them. Nothing copies a value from one to another.
     */
    private String AmpsOffset = "0.00";
    private String AmpsOffsetANDROID = "0.00";
    private String AmpsOffsetHB = "0";
    private String AmpsOffsetLB = "00";
    /**
     * The ohms calibration exists in four independent forms: a six-place string, two ints and the
     * double OhmsD. Each setter changes one form only, so callers must write all four to keep them
     * consistent.
     */
    private String OhmsCalibration = "0.002500";
    private int OhmsCalibrationHB = 9;
    private int OhmsCalibrationLB = 196;
    /**
     * AmpsCalibration is text, and it is separate from the AtmelAmpsCalibration boolean further
     * down.
     */
    private String AmpsCalibration = "12.20";
    /**
     * The name text and the WRITE_NEW_BT_NAME flag are set separately. Raising the flag does not
     * change the stored name, and storing a name does not raise the flag.
     */
    private String NewBluetoothName = "DEMO MODE";
    private boolean WRITE_NEW_BT_NAME = false;
    /**
     * These request flags start false. The class only stores them, so a flag stays true until some
     * caller sets it back to false; nothing here clears it.
     */
    private boolean GET_ALL_DATA = false;
    /**
     * Reached through getAlarmStatus and setAlarmStatus, not accessors named after the field.
     */
    private boolean AlarmIsOn = false;
    private boolean GET_ALARM_AND_CALIBRATION_VALUES = false;
    private boolean GET_MIN_AND_MAX_VALUES = false;
    private boolean GET_ATMEL_BT_FRIENDLY_NAME = false;
    private boolean GET_LONGCHUNK5 = false;
    /**
     * These two are the only boolean fields in the class that start true. Code that tests them
     * sees true until a caller sets them false.
     */
    private boolean ActivateAlarmOnlyOnce = true;
    private boolean SnoozeOverSoPopupAgain = true;
    /**
     * Four separate flags with their own setters. The class does not combine them into AlarmIsOn
     * or any other summary field.
     */
    private boolean AtmelAmpsHighAlarm = false;
    private boolean AtmelAmpsLowAlarm = false;
    private boolean AtmelVoltsHighAlarm = false;
    private boolean AtmelVoltsLowAlarm = false;
    /**
     * Both are stored as display text. The class neither counts the snooze text down nor checks
     * that it keeps a minutes-and-seconds form such as "0:07".
     */
    private String AlarmPopupStatus = "popupagain";
    private String snoozecountdowntimer = "0:07";
    /**
     * Alarm interaction flags, all false at start and changed only by their setters.
     */
    private boolean CancelAlarm = false;
    private boolean SnoozeAlarm = false;
    private boolean AlreadyToasted = false;
    private boolean PopupCancelActivated = false;
    private boolean PopupSnoozeActivated = false;
    /**
     * Status is kept as text with starting values "undetermined", "INACTIVE" and "STOPPED", so
     * readers must compare against the exact strings writers use, including case.
     */
    private String ShowMeterActivitystr = "undetermined";
    private String AlarmStatusString = "INACTIVE";
    private String SoundServiceString = "STOPPED";
    private boolean ShowMeterDismiss = false;
    /**
     * Starts as the four-letter text "null", not a null reference, so a null check on
     * getActualAlarmString is false at start while equals("null") is true.
     */
    private String ActualAlarmString = "null";
    /**
     * A yes/no state kept as the text "no" rather than a boolean, so checks must match the
     * writer's exact string.
     */
    private String AlarmNaturallyStopped = "no";
    private boolean resetZeroAmpsOffset = false;
    /**
     * Two int zero offsets, both 128 at start, stored independently of the string AmpsOffset
     * fields.
     */
    private int AtmelAmpsZeroOffsetinternal = 128;
    private int AtmelAmpsZeroOffsetshunt = 128;
    /**
     * Booleans distinct from the AmpsCalibration and OhmsCalibration text fields of similar name.
     * Setting one does not touch the other.
     */
    private boolean AtmelAmpsCalibration = false;
    private boolean AtmelOhmsCalibration = false;
    private double OhmsD = 0.0025;
    /**
     * Double maxima starting at 0.0, kept apart from the DischargeMax and ChargeMax strings below.
     * Nothing copies between the double and the text form.
     */
    private double DischargeMaxRaw = 0.0;
    private double ChargeMaxRaw = 0.0;
    /**
     * Each reset flag below sits beside the values it names, but setting it true changes none of
     * them here; any reset is done by whatever code reads the flag.
     */
    private boolean resetDischargeMax = false;
    private String DischargeMax = "30.00";
    private String DischargeMaxHB = "30";
    private String DischargeMaxLB = "20";
    private boolean resetChargeMax = false;
    private String ChargeMax = "20.00";
    private String ChargeMaxHB = "20";
    private String ChargeMaxLB = "20";
    /**
     * Two independent flags with separate accessors. Setting one leaves the other as it was.
     */
    private boolean TurnOffMMonExit = false;
    private boolean MYTurnOffMMonExit = false;
    private boolean RenameAndKickConnection = false;
    /**
     * Each min/max group is a reset flag plus a full string, HB and LB strings for the minimum and
     * maximum, for example VoltsMin "10.01" with "10" and "01". The setters write one field each.
     */
    private boolean resetVoltsMinMax = false;
    private String VoltsMin = "10.01";
    private String VoltsMinHB = "10";
    private String VoltsMinLB = "01";
    private String VoltsMax = "14.07";
    private String VoltsMaxHB = "14";
    private String VoltsMaxLB = "07";
    /**
     * Watts and the amp-hour groups below start with the same text as the volts group. The values
     * are independent copies, so a change to one group never shows in another.
     */
    private boolean resetWattsMinMax = false;
    private String WattsMin = "10.01";
    private String WattsMinHB = "10";
    private String WattsMinLB = "01";
    private String WattsMax = "14.07";
    private String WattsMaxHB = "14";
    private String WattsMaxLB = "07";
    /**
     * Reached through getFinalLiveWatts and setFinalLiveWatts, and separate from the Watts field
     * above.
     */
    private String WattsLivefinal = "0.00";
    private boolean resetAmpHoursMinMax = false;
    private String AmpHoursMin = "10.01";
    private String AmpHoursMinHB = "10";
    private String AmpHoursMinLB = "01";
    private String AmpHoursMax = "14.07";
    private String AmpHoursMaxHB = "14";
    private String AmpHoursMaxLB = "07";
    private boolean resetChargingAmpHoursMinMax = false;
    private String ChargingAmpHoursMin = "10.01";
    private String ChargingAmpHoursMinHB = "10";
    private String ChargingAmpHoursMinLB = "01";
    private String ChargingAmpHoursMax = "14.07";
    private String ChargingAmpHoursMaxHB = "14";
    private String ChargingAmpHoursMaxLB = "07";
    /**
     * The temperature minimum and maximum are ints here, unlike the string minima and maxima of
     * the other groups, with separate Celsius and Fahrenheit strings that are not derived from
     * them.
     */
    private boolean resetTempMinMax = false;
    private int TempMin = 606;
    private String TempMinHB = "10";
    private String TempMinLB = "01";
    private int TempMax = 616;
    private String TempMaxHB = "14";
    private String TempMaxLB = "07";
    private String TempMinC = "10.01";
    private String TempMaxC = "14.07";
    private String TempMinF = "70.21";
    private String TempMaxF = "75.67";
    private int ThreePtThreeRaw = 0; //for ohms calibration value
    private int TwoPtFiveRaw = 0; //for amps calibration value
    private int ACSampsRaw = 0; //for received amps sample count
    /**
     * Preset strings returned by the _DemoValue getters. They are separate from the live alarm
     * limits, so setting one set leaves the other unchanged.
     */
    private String AlarmDischarge_DemoValue = "1.07";
    private String AlarmCharging_DemoValue = "2.08";
    private String AlarmVoltsHigh_DemoValue = "14.07";
    private String AlarmVoltsLow_DemoValue = "12.02";
    private String BT_DemoName_DemoValue = "testDEMOMODEtest";
    /**
     * Two independent flags. Setting AskForDemoModeBoolean does not set DemoModeBoolean, or the
     * other way round.
     */
    private boolean AskForDemoModeBoolean = false;
    private boolean DemoModeBoolean = false;
    /**
     * A boolean and the text "00" stored apart. The class neither maps one to the other nor checks
     * the text.
     */
    private boolean AtmelWriteIntOrExt = false;
    private String InternalOrExternal = "00";
    /**
     * Stored as a plain int starting at 0. No bit operations are applied to it here.
     */
    private int bitmask = 0;
    /**
     * Three time groups with Java's default 0. Only the first has a total field; the AH and
     * Charging AH groups hold split parts only, and none is computed from another by this class.
     */
    private long TotalSeconds;
    private long Seconds;
    private long Minutes;
    private long Hours;
    private long Days;
    private long SecondsAH;
    private long MinutesAH;
    private long HoursAH;
    private long DaysAH;
    private long ChargingSecondsAH;
    private long ChargingMinutesAH;
    private long ChargingHoursAH;
    private long ChargingDaysAH;
    private boolean AtmelResetSeconds = false;
    /**
     * Received values are kept both as text "512" and as ints 512 in separate fields.
     * ACSampsRawRAW is also distinct from ACSampsRaw above, so each form must be set through its
     * own setter.
     */
    private String ReceivedShuntAmps = "512";
    private String ReceivedInternalAmps = "512";
    private int ACSampsRawRAW = 512;
    private int SHUNTampsRawRAW = 512;
    /**
     * These five flags are reached only through getFirmwareRevisionTRUEFALSE,
     * getRequestReflashUtility, getCancelAnymoreReflashRequests,
     * getFirmwareRequestRevisionTRUEFALSE and getSpawnReflashOnce, in that order. FR and FRR are
     * different fields.
     */
    private boolean FR = false;
    private boolean RRU = false;
    private boolean CARR = false;
    private boolean FRR = false;
    private boolean SRO = false;
    /**
     * Datalog flags start false. DataloggingInterval has no initializer, so it is 0 by default,
     * and its unit is set by callers.
     */
    private boolean DatalogEnabled = false;
    private boolean DatalogStarted = false;
    private long DataloggingInterval;
    /**
     * Read and written through getPageNumber and setPageNumber. It starts at 0, and no bounds are
     * checked.
     */
    private int PN = 0;
    /**
     * Three independent flags, all false at start. Raising one does not raise or clear the others.
     */
    private boolean Go_For_Next_Page = false;
    private boolean Begin_Reprogramming_Multimeter = false;
    private boolean WE_ARE_REFLASHING = false;
    /**
     * Starts at 0. setprogramconfigcounter replaces it with any int, so counting is done by
     * callers.
     */
    private int programconfigcounter = 0;
    /**
     * Plain in-memory ints. This class does not save them, so a new process begins with these
     * figures unless a caller sets them again.
     */
    private int LineWidth = 7; //first launch
    private int NumberOfHorizontalLabels = 12; //first launch
    private int NumberOfVerticalLabels = 5; //first launch
    private int VerticalTextSize = 12; //first launch
    private int VerticalLabelsWidthSpace = 85; //first launch
    private int HasItBeenRead = 0; //first launch... each time a write operation is called, it increments. each time a read operation receives the 0400 it makes it 0. If it stays !=0, then BT is shutdown... suspected broken.
    private int FWrevisionCOUNTER = 0; //first launch...decrements before reading firmware revision. 2 consecutive failed attempts causes prompt to inform user not compatible
    private int ReflashIncrementProgress = 0; //each time a '0900' is received, each 2 kb = 83 increments

    /**
     * Calls the superclass first, then publishes this object through the static field. Android
     * runs this once per process before any activity, service or receiver is created, so from
     * those components getInstance returns this object.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns whatever onCreate stored. Code that runs earlier, such as a content provider's own
     * onCreate, which the platform calls before this one, gets null.
     */
    public static MyAmmeterApp getInstance() {
        return instance;
    }

    public String getConnectionLost() {
        return ConnectionLost;
    }

    /**
     * Stores any string, including null. getConnectionLost then returns that null, and calling
     * equals on the result throws NullPointerException.
     */
    public void setConnectionLost(String connectionLost) {
        this.ConnectionLost = connectionLost;
    }

    /**
     * Returns -1 until setDischargeAlarmColor is first called. The same holds for the three other
     * colour getters.
     */
    public int getDischargeAlarmColor() {
        return DischargeAlarmColor;
    }

    public void setDischargeAlarmColor(int dischargeAlarmColor) {
        this.DischargeAlarmColor = dischargeAlarmColor;
    }

    public int getChargeAlarmColor() {
        return ChargeAlarmColor;
    }

    public void setChargeAlarmColor(int chargeAlarmColor) {
        this.ChargeAlarmColor = chargeAlarmColor;
    }

    public int getVoltsHighAlarmColor() {
        return VoltsHighAlarmColor;
    }

    public void setVoltsHighAlarmColor(int voltsHighAlarmColor) {
        this.VoltsHighAlarmColor = voltsHighAlarmColor;
    }

    public int getVoltsLowAlarmColor() {
        return VoltsLowAlarmColor;
    }

    public void setVoltsLowAlarmColor(int voltsLowAlarmColor) {
        this.VoltsLowAlarmColor = voltsLowAlarmColor;
    }

    /**
     * Returns gdata, which is 0 until setData is called.
     */
    public int getData() {
        return gdata;
    }

    public void setData(int data) {
        this.gdata = data;
    }

    /**
     * Returns the same String object last passed to setReadData. Since Java strings are immutable,
     * callers cannot change the stored text through it.
     */
    public String getReadData() {
        return readDATAmessage;
    }

    public void setReadData(String ReadData) {
        this.readDATAmessage = ReadData;
    }

    /**
     * Returns null until setAlarmTone is called with a Uri. The setter also accepts null, which
     * returns the field to that state.
     */
    public Uri getAlarmTone()
    {
        return AlarmTone;
    }

    public void setAlarmTone(Uri alarmTone){
        this.AlarmTone = alarmTone;
    }

    /**
     * Returns newone. Its accessor name, not the field name, is how other code refers to it.
     */
    public String getReadnewone(){
        return newone;
    }

    public void setReadnewone(String readnewone){
        this.newone = readnewone;
    }

    /**
     * Each LONGCHUNK getter and setter pair touches only its own field. Writing chunk 2 leaves
     * chunks 3 to 5 and newone as they were.
     */
    public String getLONGCHUNK2(){
        return longchunk2;
    }

    public void setLONGCHUNK2(String longchunk2){
        this.longchunk2 = longchunk2;
    }

    public String getLONGCHUNK3(){
        return longchunk3;
    }

    public void setLONGCHUNK3(String longchunk3){
        this.longchunk3 = longchunk3;
    }

    public String getLONGCHUNK4(){
        return longchunk4;
    }

    public void setLONGCHUNK4(String longchunk4){
        this.longchunk4 = longchunk4;
    }

    public String getLONGCHUNK5(){
        return longchunk5;
    }

    public void setLONGCHUNK5(String longchunk5){
        this.longchunk5 = longchunk5;
    }

    /**
     * Returns "NO_FIRMWARE_AVAILABLE" until setFirmwareRevision is called, so readers can compare
     * against that exact text to see that nothing has been stored yet.
     */
    public String getFirmwareRevision(){
        return FirmwareRevision;
    }

    public void setFirmwareRevision(String FirmwareRevision){
        this.FirmwareRevision = FirmwareRevision;
    }

    /**
     * Returns "n/a" until setActualFirmwareRevision is called. It is independent of
     * getFirmwareRevision.
     */
    public String getActualFirmwareRevision(){
        return ActualFirmwareRevision;
    }

    public void setActualFirmwareRevision(String ActualFirmwareRevision){
        this.ActualFirmwareRevision = ActualFirmwareRevision;
    }

    /**
     * Returns 100 until changed. No check keeps it positive, so a reader that divides by it sees
     * whatever was stored, including 0.
     */
    public int getSampleFreq(){
        return SampleFreq;
    }

    public void setSampleFreq(int SampleFreq)
    {
        this.SampleFreq = SampleFreq;
    }

    public String getConnectedDeviceName(){
        return ConnectedDeviceName;
    }

    public void setConnectedDeviceName(String connecteddevicename){
        this.ConnectedDeviceName = connecteddevicename;
    }

    /**
     * Returns "Not Connected" at start. It is not derived from getConnectionStatusBoolean, which
     * starts false.
     */
    public String getConnectionStatus(){
        return ConnectionStatus;
    }

    public void setConnectionStatus(String statusstring){
        this.ConnectionStatus = statusstring;
    }

    public boolean getConnectionStatusBoolean(){
        return ConnectionStatusBoolean;
    }

    public void setConnectionStatusBoolean(boolean statusboolean){
        this.ConnectionStatusBoolean = statusboolean;
    }

    public boolean getDestroyBoolean(){
        return DestroyBoolean;
    }

    public void setDestroyBoolean(boolean dboolean){
        this.DestroyBoolean = dboolean;
    }

    /**
     * Returns false at start. After setTemperatureUnits(true) it returns true, which the field's
     * comment maps to Fahrenheit.
     */
    public boolean getTemperatureUnits(){
        return AMMETER_TEMPUNITS;
    }

    public void setTemperatureUnits(boolean units){
        this.AMMETER_TEMPUNITS = units;
    }

    public String getMenuConnectDisconnect(){
        return MenuConnectDisconnect;
    }

    public void setMenuConnectDisconnect(String connectdisconnect){
        this.MenuConnectDisconnect = connectdisconnect;
    }

    /**
     * Returns "Meter Demo" at start and afterwards the last text passed to
     * setMenuDemoMeterLiveMeter.
     */
    public String getMenuDemoMeterLiveMeter(){
        return MenuDemoMeterLiveMeter;
    }

    public void setMenuDemoMeterLiveMeter(String demometerlivemeter){
        this.MenuDemoMeterLiveMeter = demometerlivemeter;
    }

    /**
     * Returns 0 until set. Changing this total does not change the DEMO seconds, minutes, hours or
     * days fields.
     */
    public long getTotalDEMOSeconds(){
        return TotalDEMOSeconds;
    }

    public void setTotalDEMOSeconds(long TotalDEMOSeconds){
        this.TotalDEMOSeconds = TotalDEMOSeconds;
    }

    public long getDEMOSeconds(){
        return DEMOSeconds;
    }

    public void setDEMOSeconds(long DEMOSeconds){
        this.DEMOSeconds = DEMOSeconds;
    }

    public long getDEMOMinutes(){
        return DEMOMinutes;
    }

    public void setDEMOMinutes(long DEMOMinutes){
        this.DEMOMinutes = DEMOMinutes;
    }

    public long getDEMOHours(){
        return DEMOHours;
    }

    public void setDEMOHours(long DEMOHours){
        this.DEMOHours = DEMOHours;
    }

    public long getDEMODays(){
        return DEMODays;
    }

    public void setDEMODays(long DEMODays){
        this.DEMODays = DEMODays;
    }

    /**
     * Discharge demo counters work like the overall demo counters: five separate longs, each
     * starting at 0 and updated only by its own setter.
     */
    public long getTotalDEMODISCHARGESeconds(){
        return TotalDEMODISCHARGESeconds;
    }

    public void setTotalDEMODISCHARGESeconds(long TotalDEMODISCHARGESeconds){
        this.TotalDEMODISCHARGESeconds = TotalDEMODISCHARGESeconds;
    }

    public long getDEMODISCHARGESeconds(){
        return DEMODISCHARGESeconds;
    }

    public void setDEMODISCHARGESeconds(long DEMODISCHARGESeconds){
        this.DEMODISCHARGESeconds = DEMODISCHARGESeconds;
    }

    public long getDEMODISCHARGEMinutes(){
        return DEMODISCHARGEMinutes;
    }

    public void setDEMODISCHARGEMinutes(long DEMODISCHARGEMinutes){
        this.DEMODISCHARGEMinutes = DEMODISCHARGEMinutes;
    }

    public long getDEMODISCHARGEHours(){
        return DEMODISCHARGEHours;
    }

    public void setDEMODISCHARGEHours(long DEMODISCHARGEHours){
        this.DEMODISCHARGEHours = DEMODISCHARGEHours;
    }

    public long getDEMODISCHARGEDays(){
        return DEMODISCHARGEDays;
    }

    public void setDEMODISCHARGEDays(long DEMODISCHARGEDays){
        this.DEMODISCHARGEDays = DEMODISCHARGEDays;
    }

    /**
     * Charge demo counters follow the same pattern, with no link to the discharge or overall
     * groups.
     */
    public long getTotalDEMOCHARGESeconds(){
        return TotalDEMOCHARGESeconds;
    }

    public void setTotalDEMOCHARGESeconds(long TotalDEMOCHARGESeconds){
        this.TotalDEMOCHARGESeconds = TotalDEMOCHARGESeconds;
    }

    public long getDEMOCHARGESeconds(){
        return DEMOCHARGESeconds;
    }

    public void setDEMOCHARGESeconds(long DEMOCHARGESeconds){
        this.DEMOCHARGESeconds = DEMOCHARGESeconds;
    }

    public long getDEMOCHARGEMinutes(){
        return DEMOCHARGEMinutes;
    }

    public void setDEMOCHARGEMinutes(long DEMOCHARGEMinutes){
        this.DEMOCHARGEMinutes = DEMOCHARGEMinutes;
    }

    public long getDEMOCHARGEHours(){
        return DEMOCHARGEHours;
    }

    public void setDEMOCHARGEHours(long DEMOCHARGEHours){
        this.DEMOCHARGEHours = DEMOCHARGEHours;
    }

    public long getDEMOCHARGEDays(){
        return DEMOCHARGEDays;
    }

    public void setDEMOCHARGEDays(long DEMOCHARGEDays){
        this.DEMOCHARGEDays = DEMOCHARGEDays;
    }

    /**
     * Returns the package-visible field, which same-package code may also have written directly
     * without this setter.
     */
    public boolean getMyConnectRequest(){
        return MyConnectRequest;
    }

    public void setMyConnectRequest(boolean MyConnectRequest){
        this.MyConnectRequest = MyConnectRequest;
    }

    public String getMyIdentification(){
        return myIdentification;
    }

    public void setMyIdentification(String Identification){
        this.myIdentification = Identification;
    }

    /**
     * Returns "0.000" at start. Callers convert the text themselves, so a writer that changes the
     * decimal format changes what every reader parses.
     */
    public String getVoltageSystem(){
        return VoltageSystem;
    }

    public void setVoltageSystem(String VoltageSystem){
        this.VoltageSystem = VoltageSystem;
    }

    public String getVoltageWireUnderTest(){
        return VoltageWireUnderTest;
    }

    public void setVoltageWireUnderTest(String VoltageWireUnderTest){
        this.VoltageWireUnderTest = VoltageWireUnderTest;
    }

    public String getAmpsofWireUnderTest(){
        return AmpsofWireUnderTest;
    }

    /**
     * Stores any string. The initial "15.00" remains until this setter is first called.
     */
    public void setAmpsofWireUnderTest(String AmpsofWireUnderTest){
        this.AmpsofWireUnderTest = AmpsofWireUnderTest;
    }

    public String getINTERNALAmpsofWireUnderTest(){
        return INTERNALAmpsofWireUnderTest;
    }

    public void setINTERNALAmpsofWireUnderTest(String INTERNALAmpsofWireUnderTest){
        this.INTERNALAmpsofWireUnderTest = INTERNALAmpsofWireUnderTest;
    }

    public String getTEMPORARYampsFromSHUNT(){
        return TEMPORARYampsFromSHUNT;
    }

    public void setTEMPORARYampsFromSHUNT(String TEMPORARYampsFromSHUNT){
        this.TEMPORARYampsFromSHUNT = TEMPORARYampsFromSHUNT;
    }

    public String getTEMPORARYampsFromINTERNAL(){
        return TEMPORARYampsFromINTERNAL;
    }

    public void setTEMPORARYampsFromINTERNAL(String TEMPORARYampsFromINTERNAL){
        this.TEMPORARYampsFromINTERNAL = TEMPORARYampsFromINTERNAL;
    }

    /**
     * Returns Temperature, which is separate from TemperatureC, TemperatureF and BogusTemperature.
     */
    public String getTemperature(){
        return Temperature;
    }

    public void setTemperature(String Temperature){
        this.Temperature = Temperature;
    }

    public String getBogusTemperature(){
        return BogusTemperature;
    }

    public void setBogusTemperature(String BogusTemperature){
        this.BogusTemperature = BogusTemperature;
    }

    public String getTemperatureC(){
        return TemperatureC;
    }

    public void setTemperatureC(String TemperatureC){
        this.TemperatureC = TemperatureC;
    }

    public String getTemperatureF(){
        return TemperatureF;
    }

    public void setTemperatureF(String TemperatureF){
        this.TemperatureF = TemperatureF;
    }

    /**
     * Returns 25 at start as an int, with no conversion applied.
     */
    public int getrawTemperature(){
        return rawTemperature;
    }

    public void setrawTemperature(int rawTemperature){
        this.rawTemperature = rawTemperature;
    }

    public String getWattHours(){
        return WattHours;
    }

    public void setWattHours(String WattHours){
        this.WattHours = WattHours;
    }

    /**
     * Returns the Watts text, which is separate from WattHours and from WattsLivefinal.
     */
    public String getWatts(){ return Watts; }

    public void setWatts(String Watts){ this.Watts = Watts; }

    public String getAmpHours(){
        return AmpHours;
    }

    public void setAmpHours(String AmpHours){
        this.AmpHours = AmpHours;
    }

    /**
     * Returns a double starting at 0 that is not parsed from or written back to the AmpHours text.
     */
    public double getBogusAmpHours(){
        return BogusAmpHours;
    }

    public void setBogusAmpHours(double BogusAmpHours){
        this.BogusAmpHours = BogusAmpHours;
    }

    public String getChargingAmpHours(){ return ChargingAmpHours; }

    public void setChargingAmpHours(String ChargingAmpHours){
        this.ChargingAmpHours = ChargingAmpHours;
    }

    public double getBogusChargingAmpHours(){ return BogusChargingAmpHours; }

    public void setBogusChargingAmpHours(double BogusChargingAmpHours){
        this.BogusChargingAmpHours = BogusChargingAmpHours;
    }

    /**
     * Returns "512" at start as text. Numeric use needs Integer.parseInt, which throws
     * NumberFormatException on non-digit text.
     */
    public String getCurrentTenBitAmpsValue(){
        return CurrentTenBitAmpsValue;
    }

    public void setCurrentTenBitAmpsValue(String CurrentTenBitAmpsValue){
        this.CurrentTenBitAmpsValue = CurrentTenBitAmpsValue;
    }

    /**
     * Returns only the full string. The HB2, HB and LB parts must be read through their own
     * getters and may differ if a caller updated only some of them.
     */
    public String getAmpsAlarmHigh(){
        return AmpsAlarmHigh;
    }

    public void setAmpsAlarmHigh(String AmpsAlarmHigh){
        this.AmpsAlarmHigh = AmpsAlarmHigh;
    }

    /**
     * Returns "0" at start. Volts limits have no matching HB2 getter.
     */
    public String getAmpsAlarmHighHB2(){
        return AmpsAlarmHighHB2;
    }

    public void setAmpsAlarmHighHB2(String AmpsAlarmHighHB2){
        this.AmpsAlarmHighHB2 = AmpsAlarmHighHB2;
    }

    public String getAmpsAlarmHighHB(){
        return AmpsAlarmHighHB;
    }

    public void setAmpsAlarmHighHB(String AmpsAlarmHighHB){
        this.AmpsAlarmHighHB = AmpsAlarmHighHB;
    }

    public String getAmpsAlarmHighLB(){
        return AmpsAlarmHighLB;
    }

    public void setAmpsAlarmHighLB(String AmpsAlarmHighLB){
        this.AmpsAlarmHighLB = AmpsAlarmHighLB;
    }

    public String getAmpsAlarmLow(){
        return AmpsAlarmLow;
    }

    public void setAmpsAlarmLow(String AmpsAlarmLow){
        this.AmpsAlarmLow = AmpsAlarmLow;
    }

    public String getAmpsAlarmLowHB2(){
        return AmpsAlarmLowHB2;
    }

    public void setAmpsAlarmLowHB2(String AmpsAlarmLowHB2){
        this.AmpsAlarmLowHB2 = AmpsAlarmLowHB2;
    }

    public String getAmpsAlarmLowHB(){
        return AmpsAlarmLowHB;
    }

    public void setAmpsAlarmLowHB(String AmpsAlarmLowHB){
        this.AmpsAlarmLowHB = AmpsAlarmLowHB;
    }

    public String getAmpsAlarmLowLB(){
        return AmpsAlarmLowLB;
    }

    public void setAmpsAlarmLowLB(String AmpsAlarmLowLB){
        this.AmpsAlarmLowLB = AmpsAlarmLowLB;
    }

    /**
     * Returns "17.00" at start, independent of its HB "17" and LB "00" strings.
     */
    public String getVoltsAlarmHigh(){
        return VoltsAlarmHigh;
    }

    public void setVoltsAlarmHigh(String VoltsAlarmHigh){
        this.VoltsAlarmHigh = VoltsAlarmHigh;
    }

    public String getVoltsAlarmHighHB(){
        return VoltsAlarmHighHB;
    }

    public void setVoltsAlarmHighHB(String VoltsAlarmHighHB){
        this.VoltsAlarmHighHB = VoltsAlarmHighHB;
    }

    public String getVoltsAlarmHighLB(){
        return VoltsAlarmHighLB;
    }

    public void setVoltsAlarmHighLB(String VoltsAlarmHighLB){
        this.VoltsAlarmHighLB = VoltsAlarmHighLB;
    }

    public String getVoltsAlarmLow(){
        return VoltsAlarmLow;
    }

    public void setVoltsAlarmLow(String VoltsAlarmLow){
        this.VoltsAlarmLow = VoltsAlarmLow;
    }

    public String getVoltsAlarmLowHB(){
        return VoltsAlarmLowHB;
    }

    public void setVoltsAlarmLowHB(String VoltsAlarmLowHB){
        this.VoltsAlarmLowHB = VoltsAlarmLowHB;
    }

    public String getVoltsAlarmLowLB(){
        return VoltsAlarmLowLB;
    }

    public void setVoltsAlarmLowLB(String VoltsAlarmLowLB){
        this.VoltsAlarmLowLB = VoltsAlarmLowLB;
    }

    /**
     * Returns 12.5 until setseekBarVOLTSDEMO is called; no range is enforced.
     */
    public double getseekBarVOLTSDEMO(){
        return seekBarVOLTSDEMO;
    }

    public void setseekBarVOLTSDEMO(double seekBarVOLTSDEMO){
        this.seekBarVOLTSDEMO = seekBarVOLTSDEMO;
    }

    public double getseekBarAMPSDEMO(){
        return seekBarAMPSDEMO;
    }

    public void setseekBarAMPSDEMO(double seekBarAMPSDEMO){
        this.seekBarAMPSDEMO = seekBarAMPSDEMO;
    }

    /**
     * Returns AmpsOffset, not AmpsOffsetANDROID. The two are set separately.
     */
    public String getAmpsOffset(){
        return AmpsOffset;
    }

    public void setAmpsOffset(String AmpsOffset){
        this.AmpsOffset = AmpsOffset;
    }

    public String getAmpsOffsetANDROID(){
        return AmpsOffsetANDROID;
    }

    public void setAmpsOffsetANDROID(String AmpsOffsetANDROID){
        this.AmpsOffsetANDROID = AmpsOffsetANDROID;
    }

    public String getAmpsOffsetHB(){
        return AmpsOffsetHB;
    }

    public void setAmpsOffsetHB(String AmpsOffsetHB){
        this.AmpsOffsetHB = AmpsOffsetHB;
    }

    public String getAmpsOffsetLB(){
        return AmpsOffsetLB;
    }

    public void setAmpsOffsetLB(String AmpsOffsetLB){
        this.AmpsOffsetLB = AmpsOffsetLB;
    }

    public String getOhmsCalibration(){
        return OhmsCalibration;
    }

    public void setOhmsCalibration(String OhmsCalibration){
        this.OhmsCalibration = OhmsCalibration;
    }

    /**
     * Returns an int, unlike the string HB getters of other groups, so callers can use it in
     * arithmetic without parsing.
     */
    public int getOhmsCalibrationHB(){
        return OhmsCalibrationHB;
    }

    public void setOhmsCalibrationHB(int OhmsCalibrationHB){
        this.OhmsCalibrationHB = OhmsCalibrationHB;
    }

    public int getOhmsCalibrationLB(){
        return OhmsCalibrationLB;
    }

    public void setOhmsCalibrationLB(int OhmsCalibrationLB){
        this.OhmsCalibrationLB = OhmsCalibrationLB;
    }

    public String getAmpsCalibration(){
        return AmpsCalibration;
    }

    public void setAmpsCalibration(String AmpsCalibration){
        this.AmpsCalibration = AmpsCalibration;
    }

    /**
     * Returns "DEMO MODE" until setNewBluetoothName is called. Reading it does not clear
     * WRITE_NEW_BT_NAME.
     */
    public String getNewBluetoothName(){
        return NewBluetoothName;
    }

    public void setNewBluetoothName(String NewBluetoothName){
        this.NewBluetoothName = NewBluetoothName;
    }

    public boolean getWRITE_NEW_BT_NAME(){
        return WRITE_NEW_BT_NAME;
    }

    public void setWRITE_NEW_BT_NAME(boolean WRITE_NEW_BT_NAME){
        this.WRITE_NEW_BT_NAME = WRITE_NEW_BT_NAME;
    }

    /**
     * Returns the request flag as last set. Reading it does not reset it, so a poller that does
     * not clear it sees true again on the next read.
     */
    public boolean getGET_ALL_DATA(){
        return GET_ALL_DATA;
    }

    public void setGET_ALL_DATA(boolean GET_ALL_DATA){
        this.GET_ALL_DATA = GET_ALL_DATA;
    }

    /**
     * Returns AlarmIsOn. Its accessor name refers to status rather than the field.
     */
    public boolean getAlarmStatus(){
        return AlarmIsOn;
    }

    public void setAlarmStatus(boolean AlarmIsOn){
        this.AlarmIsOn = AlarmIsOn;
    }

    public boolean getGET_ALARM_AND_CALIBRATION_VALUES(){
        return GET_ALARM_AND_CALIBRATION_VALUES;
    }

    public void setGET_ALARM_AND_CALIBRATION_VALUES(boolean GET_ALARM_AND_CALIBRATION_VALUES){
        this.GET_ALARM_AND_CALIBRATION_VALUES = GET_ALARM_AND_CALIBRATION_VALUES;
    }

    public boolean getGET_MIN_AND_MAX_VALUES(){
        return GET_MIN_AND_MAX_VALUES;
    }

    public void setGET_MIN_AND_MAX_VALUES(boolean GET_MIN_AND_MAX_VALUES){ this.GET_MIN_AND_MAX_VALUES = GET_MIN_AND_MAX_VALUES; }

    public boolean getGET_ATMEL_BT_FRIENDLY_NAME(){
        return GET_ATMEL_BT_FRIENDLY_NAME;
    }

    public void setGET_ATMEL_BT_FRIENDLY_NAME(boolean GET_ATMEL_BT_FRIENDLY_NAME){ this.GET_ATMEL_BT_FRIENDLY_NAME = GET_ATMEL_BT_FRIENDLY_NAME; }

    public boolean getGET_LONGCHUNK5(){
        return GET_LONGCHUNK5;
    }

    public void setGET_LONGCHUNK5(boolean GET_LONGCHUNK5){ this.GET_LONGCHUNK5 = GET_LONGCHUNK5; }

    /**
     * Returns true until a caller sets it false, unlike most flags here.
     */
    public boolean getActivateAlarmOnlyOnce(){
        return ActivateAlarmOnlyOnce;
    }

    public void setActivateAlarmOnlyOnce(boolean ActivateAlarmOnlyOnce){ this.ActivateAlarmOnlyOnce = ActivateAlarmOnlyOnce; }

    public boolean getSnoozeOverSoPopupAgain(){
        return SnoozeOverSoPopupAgain;
    }

    public void setSnoozeOverSoPopupAgain(boolean SnoozeOverSoPopupAgain){ this.SnoozeOverSoPopupAgain = SnoozeOverSoPopupAgain; }

    public boolean getAtmelAmpsHighAlarm(){
        return AtmelAmpsHighAlarm;
    }

    public void setAtmelAmpsHighAlarm(boolean AtmelAmpsHighAlarm){ this.AtmelAmpsHighAlarm = AtmelAmpsHighAlarm; }

    public boolean getAtmelAmpsLowAlarm(){
        return AtmelAmpsLowAlarm;
    }

    public void setAtmelAmpsLowAlarm(boolean AtmelAmpsLowAlarm){ this.AtmelAmpsLowAlarm = AtmelAmpsLowAlarm; }

    public boolean getAtmelVoltsHighAlarm(){
        return AtmelVoltsHighAlarm;
    }

    public void setAtmelVoltsHighAlarm(boolean AtmelVoltsHighAlarm){ this.AtmelVoltsHighAlarm = AtmelVoltsHighAlarm; }

    public boolean getAtmelVoltsLowAlarm(){
        return AtmelVoltsLowAlarm;
    }

    public void setAtmelVoltsLowAlarm(boolean AtmelVoltsLowAlarm){ this.AtmelVoltsLowAlarm = AtmelVoltsLowAlarm; }

    public String getAlarmPopupStatus(){
        return AlarmPopupStatus;
    }

    public void setAlarmPopupStatus(String AlarmPopupStatus){ this.AlarmPopupStatus = AlarmPopupStatus; }

    /**
     * Returns "0:07" at start, as text and not a number of seconds.
     */
    public String getsnoozecountdowntimer(){
        return snoozecountdowntimer;
    }

    public void setsnoozecountdowntimer(String snoozecountdowntimer){ this.snoozecountdowntimer = snoozecountdowntimer; }

    public boolean getCancelAlarm(){
        return CancelAlarm;
    }

    public void setCancelAlarm(boolean CancelAlarm){ this.CancelAlarm = CancelAlarm; }

    public boolean getSnoozeAlarm(){
        return SnoozeAlarm;
    }

    public void setSnoozeAlarm(boolean SnoozeAlarm){ this.SnoozeAlarm = SnoozeAlarm; }

    public boolean getAlreadyToasted(){
        return AlreadyToasted;
    }

    public void setAlreadyToasted(boolean AlreadyToasted){ this.AlreadyToasted = AlreadyToasted; }

    public boolean getPopupCancelActivated(){
        return PopupCancelActivated;
    }

    public void setPopupCancelActivated(boolean PopupCancelActivated){ this.PopupCancelActivated = PopupCancelActivated; }

    public boolean getPopupSnoozeActivated(){
        return PopupSnoozeActivated;
    }

    public void setPopupSnoozeActivated(boolean PopupSnoozeActivated){ this.PopupSnoozeActivated = PopupSnoozeActivated; }

    public String getShowMeterActivitystr(){
        return ShowMeterActivitystr;
    }

    public void setShowMeterActivitystr(String ShowMeterActivitystr){ this.ShowMeterActivitystr = ShowMeterActivitystr; }

    public String getAlarmStatusString(){
        return AlarmStatusString;
    }

    public void setAlarmStatusString(String AlarmStatusString){ this.AlarmStatusString = AlarmStatusString; }

    public String getSoundServiceString(){
        return SoundServiceString;
    }

    public void setSoundServiceString(String SoundServiceString){ this.SoundServiceString = SoundServiceString; }

    public boolean getShowMeterDismiss(){
        return ShowMeterDismiss;
    }

    public void setShowMeterDismiss(boolean ShowMeterDismiss){ this.ShowMeterDismiss = ShowMeterDismiss; }

    /**
     * Returns the text "null" at start, so a plain null check does not detect that no alarm text
     * has been stored.
     */
    public String getActualAlarmString(){
        return ActualAlarmString;
    }

    public void setActualAlarmString(String AlarmString){ this.ActualAlarmString = AlarmString; }

    /**
     * Returns "no" at start. Any other text a writer stores is returned as is.
     */
    public String getAlarmNaturallyStopped(){
        return AlarmNaturallyStopped;
    }

    public void setAlarmNaturallyStopped(String str){ this.AlarmNaturallyStopped = str; }

    public boolean getResetZeroAmpsOffset(){
        return resetZeroAmpsOffset;
    }

    public void setResetZeroAmpsOffset(boolean resetZeroAmpsOffset){ this.resetZeroAmpsOffset = resetZeroAmpsOffset; }

    /**
     * Returns 128 at start. The internal and shunt offsets have separate getters and never share a
     * value unless callers set both.
     */
    public int getAtmelAmpsZeroOffsetinternal(){
        return AtmelAmpsZeroOffsetinternal;
    }

    public void setAtmelAmpsZeroOffsetinternal(int AtmelAmpsZeroOffsetinternal){ this.AtmelAmpsZeroOffsetinternal = AtmelAmpsZeroOffsetinternal; }

    public int getAtmelAmpsZeroOffsetshunt(){
        return AtmelAmpsZeroOffsetshunt;
    }

    public void setAtmelAmpsZeroOffsetshunt(int AtmelAmpsZeroOffsetshunt){ this.AtmelAmpsZeroOffsetshunt = AtmelAmpsZeroOffsetshunt; }

    public boolean getAtmelAmpsCalibration(){
        return AtmelAmpsCalibration;
    }

    public void setAtmelAmpsCalibration(boolean AtmelAmpsCalibration){ this.AtmelAmpsCalibration = AtmelAmpsCalibration; }

    public boolean getAtmelOhmsCalibration(){
        return AtmelOhmsCalibration;
    }

    public void setAtmelOhmsCalibration(boolean AtmelOhmsCalibration){ this.AtmelOhmsCalibration = AtmelOhmsCalibration; }

    /**
     * Returns 0.0025 at start as a double, independent of the OhmsCalibration text and ints.
     */
    public double getOhmsD(){return OhmsD; }

    public void setOhmsD(double OhmsD){ this.OhmsD = OhmsD; }

    /**
     * Returns 0.0 at start. It is not updated when setDischargeMax stores new text.
     */
    public double getDischargeMaxRaw(){
        return DischargeMaxRaw;
    }

    public void setDischargeMaxRaw(double DischargeMaxRaw){ this.DischargeMaxRaw = DischargeMaxRaw; }

    public double getChargeMaxRaw(){
        return ChargeMaxRaw;
    }

    public void setChargeMaxRaw(double ChargeMaxRaw){ this.ChargeMaxRaw = ChargeMaxRaw; }

    public boolean getResetDischargeMax(){
        return resetDischargeMax;
    }

    public void setResetDischargeMax(boolean resetDischargeMax){ this.resetDischargeMax = resetDischargeMax; }

    /**
     * Returns "30.00" at start, independent of its HB and LB strings.
     */
    public String getDischargeMax(){
        return DischargeMax;
    }

    public void setDischargeMax(String DischargeMax){ this.DischargeMax = DischargeMax; }

    public String getDischargeMaxHB(){
        return DischargeMaxHB;
    }

    public void setDischargeMaxHB(String DischargeMaxHB){ this.DischargeMaxHB = DischargeMaxHB; }

    public String getDischargeMaxLB(){
        return DischargeMaxLB;
    }

    public void setDischargeMaxLB(String DischargeMaxLB){ this.DischargeMaxLB = DischargeMaxLB; }

    public boolean getResetChargeMax(){
        return resetChargeMax;
    }

    public void setResetChargeMax(boolean resetChargeMax){ this.resetChargeMax = resetChargeMax; }

    public String getChargeMax(){
        return ChargeMax;
    }

    public void setChargeMax(String ChargeMax){ this.ChargeMax = ChargeMax; }

    public String getChargeMaxHB(){
        return ChargeMaxHB;
    }

    public void setChargeMaxHB(String ChargeMaxHB){ this.ChargeMaxHB = ChargeMaxHB; }

    public String getChargeMaxLB(){
        return ChargeMaxLB;
    }

    public void setChargeMaxLB(String ChargeMaxLB){ this.ChargeMaxLB = ChargeMaxLB; }

    /**
     * Returns TurnOffMMonExit only. getMYTurnOffMMonExit reads the other flag.
     */
    public boolean getTurnOffMMonExit(){
        return TurnOffMMonExit;
    }

    public void setTurnOffMMonExit(boolean TurnOffMMonExit){ this.TurnOffMMonExit = TurnOffMMonExit; }

    public boolean getMYTurnOffMMonExit(){
        return MYTurnOffMMonExit;
    }

    public void setMYTurnOffMMonExit(boolean MYTurnOffMMonExit){ this.MYTurnOffMMonExit = MYTurnOffMMonExit; }

    /**
     * Returns false until set. Reading it does not reset it.
     */
    public boolean getRenameAndKickConnection(){
        return RenameAndKickConnection;
    }

    public void setRenameAndKickConnection(boolean RenameAndKickConnection){ this.RenameAndKickConnection = RenameAndKickConnection; }

    public boolean getResetVoltsMinMax(){
        return resetVoltsMinMax;
    }

    public void setResetVoltsMinMax(boolean resetVoltsMinMax){ this.resetVoltsMinMax = resetVoltsMinMax; }

    /**
     * Returns the volts minimum text, "10.01" at start.
     */
    public String getVoltsMin(){
        return VoltsMin;
    }

    public void setVoltsMin(String VoltsMin){ this.VoltsMin = VoltsMin; }

    public String getVoltsMinHB(){
        return VoltsMinHB;
    }

    public void setVoltsMinHB(String VoltsMinHB){ this.VoltsMinHB = VoltsMinHB; }

    public String getVoltsMinLB(){
        return VoltsMinLB;
    }

    public void setVoltsMinLB(String VoltsMinLB){ this.VoltsMinLB = VoltsMinLB; }

    public String getVoltsMax(){
        return VoltsMax;
    }

    public void setVoltsMax(String VoltsMax){ this.VoltsMax = VoltsMax; }

    public String getVoltsMaxHB(){
        return VoltsMaxHB;
    }

    public void setVoltsMaxHB(String VoltsMaxHB){ this.VoltsMaxHB = VoltsMaxHB; }

    public String getVoltsMaxLB(){
        return VoltsMaxLB;
    }

    public void setVoltsMaxLB(String VoltsMaxLB){ this.VoltsMaxLB = VoltsMaxLB; }

    public boolean getResetWattsMinMax(){
        return resetWattsMinMax;
    }

    public void setResetWattsMinMax(boolean resetWattsMinMax){ this.resetWattsMinMax = resetWattsMinMax; }

    public String getWattsMin(){
        return WattsMin;
    }

    public void setWattsMin(String WattsMin){ this.WattsMin = WattsMin; }

    public String getWattsMinHB(){
        return WattsMinHB;
    }

    public void setWattsMinHB(String WattsMinHB){ this.WattsMinHB = WattsMinHB; }

    public String getWattsMinLB(){
        return WattsMinLB;
    }

    public void setWattsMinLB(String WattsMinLB){ this.WattsMinLB = WattsMinLB; }

    public String getWattsMax(){
        return WattsMax;
    }

    public void setWattsMax(String WattsMax){ this.WattsMax = WattsMax; }

    public String getWattsMaxHB(){
        return WattsMaxHB;
    }

    public void setWattsMaxHB(String WattsMaxHB){ this.WattsMaxHB = WattsMaxHB; }

    public String getWattsMaxLB(){
        return WattsMaxLB;
    }

    public void setWattsMaxLB(String WattsMaxLB){ this.WattsMaxLB = WattsMaxLB; }

    /**
     * Returns WattsLivefinal, "0.00" at start, through accessors whose names differ from the
     * field's.
     */
    public String getFinalLiveWatts(){
        return WattsLivefinal;
    }

    public void setFinalLiveWatts(String finalLiveWatts){ this.WattsLivefinal = finalLiveWatts; }

    /**
     * Reset flags in the min/max groups are read without side effects, so each stays true until a
     * caller sets it false.
     */
    public boolean getResetAmpHoursMinMax(){
        return resetAmpHoursMinMax;
    }

    public void setResetAmpHoursMinMax(boolean resetAmpHoursMinMax){ this.resetAmpHoursMinMax = resetAmpHoursMinMax; }

    public String getAmpHoursMin(){
        return AmpHoursMin;
    }

    public void setAmpHoursMin(String AmpHoursMin){ this.AmpHoursMin = AmpHoursMin; }

    public String getAmpHoursMinHB(){
        return AmpHoursMinHB;
    }

    public void setAmpHoursMinHB(String AmpHoursMinHB){ this.AmpHoursMinHB = AmpHoursMinHB; }

    public String getAmpHoursMinLB(){
        return AmpHoursMinLB;
    }

    public void setAmpHoursMinLB(String AmpHoursMinLB){ this.AmpHoursMinLB = AmpHoursMinLB; }

    public String getAmpHoursMax(){
        return AmpHoursMax;
    }

    public void setAmpHoursMax(String AmpHoursMax){ this.AmpHoursMax = AmpHoursMax; }

    public String getAmpHoursMaxHB(){
        return AmpHoursMaxHB;
    }

    public void setAmpHoursMaxHB(String AmpHoursMaxHB){ this.AmpHoursMaxHB = AmpHoursMaxHB; }

    public String getAmpHoursMaxLB(){
        return AmpHoursMaxLB;
    }

    public void setAmpHoursMaxLB(String AmpHoursMaxLB){ this.AmpHoursMaxLB = AmpHoursMaxLB; }

    public boolean getResetChargingAmpHoursMinMax(){
        return resetChargingAmpHoursMinMax;
    }

    public void setResetChargingAmpHoursMinMax(boolean resetChargingAmpHoursMinMax){ this.resetChargingAmpHoursMinMax = resetChargingAmpHoursMinMax; }

    public String getChargingAmpHoursMin(){
        return ChargingAmpHoursMin;
    }

    public void setChargingAmpHoursMin(String ChargingAmpHoursMin){ this.ChargingAmpHoursMin = ChargingAmpHoursMin; }

    public String getChargingAmpHoursMinHB(){
        return ChargingAmpHoursMinHB;
    }

    public void setChargingAmpHoursMinHB(String ChargingAmpHoursMinHB){ this.ChargingAmpHoursMinHB = ChargingAmpHoursMinHB; }

    public String getChargingAmpHoursMinLB(){
        return ChargingAmpHoursMinLB;
    }

    public void setChargingAmpHoursMinLB(String ChargingAmpHoursMinLB){ this.ChargingAmpHoursMinLB = ChargingAmpHoursMinLB; }

    public String getChargingAmpHoursMax(){
        return ChargingAmpHoursMax;
    }

    public void setChargingAmpHoursMax(String ChargingAmpHoursMax){ this.ChargingAmpHoursMax = ChargingAmpHoursMax; }

    public String getChargingAmpHoursMaxHB(){
        return ChargingAmpHoursMaxHB;
    }

    public void setChargingAmpHoursMaxHB(String ChargingAmpHoursMaxHB){ this.ChargingAmpHoursMaxHB = ChargingAmpHoursMaxHB; }

    public String getChargingAmpHoursMaxLB(){
        return ChargingAmpHoursMaxLB;
    }

    public void setChargingAmpHoursMaxLB(String ChargingAmpHoursMaxLB){ this.ChargingAmpHoursMaxLB = ChargingAmpHoursMaxLB; }

    public boolean getResetTempMinMax(){
        return resetTempMinMax;
    }

    public void setResetTempMinMax(boolean resetTempMinMax){ this.resetTempMinMax = resetTempMinMax; }

    /**
     * Returns the int TempMin, 606 at start, under an accessor name that carries a raw prefix. The
     * Celsius and Fahrenheit minima have their own string getters.
     */
    public int getrawTempMin(){
        return TempMin;
    }

    public void setrawTempMin(int TempMin){ this.TempMin = TempMin; }

    public String getTempMinHB(){
        return TempMinHB;
    }

    public void setTempMinHB(String TempMinHB){ this.TempMinHB = TempMinHB; }

    public String getTempMinLB(){
        return TempMinLB;
    }

    public void setTempMinLB(String TempMinLB){ this.TempMinLB = TempMinLB; }

    public int getrawTempMax(){
        return TempMax;
    }

    public void setrawTempMax(int TempMax){ this.TempMax = TempMax; }

    public String getTempMaxHB(){
        return TempMaxHB;
    }

    public void setTempMaxHB(String TempMaxHB){ this.TempMaxHB = TempMaxHB; }

    public String getTempMaxLB(){
        return TempMaxLB;
    }

    public void setTempMaxLB(String TempMaxLB){ this.TempMaxLB = TempMaxLB; }

    /**
     * Returns "10.01" at start. It is not recalculated when setrawTempMin changes the int minimum.
     */
    public String getTempMinC(){
        return TempMinC;
    }

    public void setTempMinC(String TempMinC){ this.TempMinC = TempMinC; }

    public String getTempMaxC(){
        return TempMaxC;
    }

    public void setTempMaxC(String TempMaxC){ this.TempMaxC = TempMaxC; }

    public String getTempMinF(){
        return TempMinF;
    }

    public void setTempMinF(String TempMinF){ this.TempMinF = TempMinF; }

    public String getTempMaxF(){
        return TempMaxF;
    }

    public void setTempMaxF(String TempMaxF){ this.TempMaxF = TempMaxF; }

    /**
     * Returns 0 until set; the field's own comment gives its role.
     */
    public int getThreePtThreeRaw(){
        return ThreePtThreeRaw;
    }

    public void setThreePtThreeRaw(int ThreePtThreeRaw){ this.ThreePtThreeRaw = ThreePtThreeRaw; }

    public int getTwoPtFiveRaw(){
        return TwoPtFiveRaw;
    }

    public void setTwoPtFiveRaw(int TwoPtFiveRaw){ this.TwoPtFiveRaw = TwoPtFiveRaw; }

    public int getACSampsRaw(){
        return ACSampsRaw;
    }

    public void setACSampsRaw(int ACSampsRaw){ this.ACSampsRaw = ACSampsRaw; }

    /**
     * Returns "1.07" at start. It is unaffected by setAmpsAlarmHigh or the other live alarm
     * setters.
     */
    public String getAlarmDischarge_DemoValue(){
        return AlarmDischarge_DemoValue;
    }

    public void setAlarmDischarge_DemoValue(String AlarmDischarge_DemoValue){ this.AlarmDischarge_DemoValue = AlarmDischarge_DemoValue; }

    public String getAlarmCharging_DemoValue(){
        return AlarmCharging_DemoValue;
    }

    public void setAlarmCharging_DemoValue(String AlarmCharging_DemoValue){ this.AlarmCharging_DemoValue = AlarmCharging_DemoValue; }

    public String getAlarmVoltsHigh_DemoValue(){
        return AlarmVoltsHigh_DemoValue;
    }

    public void setAlarmVoltsHigh_DemoValue(String AlarmVoltsHigh_DemoValue){ this.AlarmVoltsHigh_DemoValue = AlarmVoltsHigh_DemoValue; }

    public String getAlarmVoltsLow_DemoValue(){
        return AlarmVoltsLow_DemoValue;
    }

    public void setAlarmVoltsLow_DemoValue(String AlarmVoltsLow_DemoValue){ this.AlarmVoltsLow_DemoValue = AlarmVoltsLow_DemoValue; }

    /**
     * Returns "testDEMOMODEtest" at start, separate from NewBluetoothName.
     */
    public String getBT_DemoName_DemoValue(){
        return BT_DemoName_DemoValue;
    }

    public void setBT_DemoName_DemoValue(String BT_DemoName_DemoValue){ this.BT_DemoName_DemoValue = BT_DemoName_DemoValue; }

    public boolean getAskForDemoModeBoolean(){
        return AskForDemoModeBoolean;
    }

    public void setAskForDemoModeBoolean(boolean AskForDemoModeBoolean){ this.AskForDemoModeBoolean = AskForDemoModeBoolean; }

    /**
     * Returns false at start. It is not changed by setAskForDemoModeBoolean.
     */
    public boolean getDemoModeBoolean(){
        return DemoModeBoolean;
    }

    public void setDemoModeBoolean(boolean DemoModeBoolean){ this.DemoModeBoolean = DemoModeBoolean; }

    public boolean getAtmelWriteIntOrExt(){
        return AtmelWriteIntOrExt;
    }

    public void setAtmelWriteIntOrExt(boolean AtmelWriteIntOrExt){ this.AtmelWriteIntOrExt = AtmelWriteIntOrExt; }

    public String getInternalOrExternal(){
        return InternalOrExternal;
    }

    public void setInternalOrExternal(String InternalOrExternal){ this.InternalOrExternal = InternalOrExternal; }

    /**
     * Returns the int as last stored, 0 at start, with no masking applied here.
     */
    public int getBitmask(){
        return bitmask;
    }

    public void setBitmask(int bitmask){ this.bitmask = bitmask; }

    /**
     * Returns 0 until set. Changing it leaves Seconds, Minutes, Hours and Days as they were.
     */
    public long getTotalSeconds(){
        return TotalSeconds;
    }

    public void setTotalSeconds(long TotalSeconds){ this.TotalSeconds = TotalSeconds; }

    public long getSeconds(){
        return Seconds;
    }

    public void setSeconds(long Seconds){ this.Seconds = Seconds; }

    public long getMinutes(){
        return Minutes;
    }

    public void setMinutes(long Minutes){ this.Minutes = Minutes; }

    public long getHours(){
        return Hours;
    }

    public void setHours(long Hours){ this.Hours = Hours; }

    public long getDays(){
        return Days;
    }

    public void setDays(long Days){ this.Days = Days; }

    /**
     * The AH time fields have no total of their own, so each part is read and written on its own.
     */
    public long getSecondsAH(){
        return SecondsAH;
    }

    public void setSecondsAH(long SecondsAH){ this.SecondsAH = SecondsAH; }

    public long getMinutesAH(){
        return MinutesAH;
    }

    public void setMinutesAH(long MinutesAH){ this.MinutesAH = MinutesAH; }

    public long getHoursAH(){
        return HoursAH;
    }

    public void setHoursAH(long HoursAH){ this.HoursAH = HoursAH; }

    public long getDaysAH(){
        return DaysAH;
    }

    public void setDaysAH(long DaysAH){ this.DaysAH = DaysAH; }

    /**
     * The charging AH time fields also lack a total and are independent of the AH fields above.
     */
    public long getChargingSecondsAH(){
        return ChargingSecondsAH;
    }

    public void setChargingSecondsAH(long ChargingSecondsAH){ this.ChargingSecondsAH = ChargingSecondsAH; }

    public long getChargingMinutesAH(){
        return ChargingMinutesAH;
    }

    public void setChargingMinutesAH(long ChargingMinutesAH){ this.ChargingMinutesAH = ChargingMinutesAH; }

    public long getChargingHoursAH(){
        return ChargingHoursAH;
    }

    public void setChargingHoursAH(long ChargingHoursAH){ this.ChargingHoursAH = ChargingHoursAH; }

    public long getChargingDaysAH(){
        return ChargingDaysAH;
    }

    public void setChargingDaysAH(long ChargingDaysAH){ this.ChargingDaysAH = ChargingDaysAH; }

    /**
     * Returns false until set. Reading it does not change the time fields.
     */
    public boolean getAtmelResetSeconds(){
        return AtmelResetSeconds;
    }

    public void setAtmelResetSeconds(boolean AtmelResetSeconds){ this.AtmelResetSeconds = AtmelResetSeconds; }

    /**
     * Returns "512" at start as text, separate from the int SHUNTampsRawRAW.
     */
    public String getReceivedShuntAmps(){
        return ReceivedShuntAmps;
    }

    public void setReceivedShuntAmps(String ReceivedShuntAmps){ this.ReceivedShuntAmps = ReceivedShuntAmps; }

    public String getReceivedInternalAmps(){
        return ReceivedInternalAmps;
    }

    public void setReceivedInternalAmps(String ReceivedInternalAmps){ this.ReceivedInternalAmps = ReceivedInternalAmps; }

    /**
     * Returns 512 at start, separate from both ACSampsRaw and the ReceivedInternalAmps text.
     */
    public int getACSampsRawRAW(){
        return ACSampsRawRAW;
    }

    public void setACSampsRawRAW(int ACSampsRawRAW){ this.ACSampsRawRAW = ACSampsRawRAW; }

    public int getSHUNTampsRawRAW(){
        return SHUNTampsRawRAW;
    }

    public void setSHUNTampsRawRAW(int SHUNTampsRawRAW){ this.SHUNTampsRawRAW = SHUNTampsRawRAW; }

    /**
     * Returns FR, not FRR; getFirmwareRequestRevisionTRUEFALSE reads FRR.
     */
    public boolean getFirmwareRevisionTRUEFALSE(){
        return FR;
    }

    public void setFirmwareRevisionTRUEFALSE(boolean FirmwareRevisionTRUEFALSE){ this.FR = FirmwareRevisionTRUEFALSE; }

    /**
     * Returns RRU, false at start.
     */
    public boolean getRequestReflashUtility(){
        return RRU;
    }

    public void setRequestReflashUtility(boolean RequestReflashUtility){ this.RRU = RequestReflashUtility; }

    /**
     * Returns CARR, false at start.
     */
    public boolean getCancelAnymoreReflashRequests(){
        return CARR;
    }

    public void setCancelAnymoreReflashRequests(boolean CancelAnymoreReflashRequests){ this.CARR = CancelAnymoreReflashRequests; }

    /**
     * Returns FRR, false at start.
     */
    public boolean getFirmwareRequestRevisionTRUEFALSE(){
        return FRR;
    }

    public void setFirmwareRequestRevisionTRUEFALSE(boolean FRR){ this.FRR = FRR; }

    /**
     * Returns SRO, false at start.
     */
    public boolean getSpawnReflashOnce(){
        return SRO;
    }

    public void setSpawnReflashOnce(boolean SRO){ this.SRO = SRO; }

    /**
     * Returns DatalogEnabled only. DatalogStarted is read by its own getter.
     */
    public boolean getDatalogEnabled(){
        return DatalogEnabled;
    }

    public void setDatalogEnabled(boolean DatalogEnabled){ this.DatalogEnabled = DatalogEnabled; }

    public boolean getDatalogStarted(){
        return DatalogStarted;
    }

    public void setDatalogStarted(boolean DatalogStarted){ this.DatalogStarted = DatalogStarted; }

    /**
     * Returns 0 until setDataloggingInterval is called. A reader that divides by it or schedules
     * with it gets that 0.
     */
    public long getDataloggingInterval(){
        return DataloggingInterval;
    }

    public void setDataloggingInterval(long DataloggingInterval){ this.DataloggingInterval = DataloggingInterval; }

    /**
     * Returns PN, 0 at start.
     */
    public int getPageNumber(){
        return PN;
    }

    public void setPageNumber(int PN){ this.PN = PN; }

    /**
     * Returns the flag as last set. Reading it does not clear it.
     */
    public boolean getGoforNextPage(){
        return Go_For_Next_Page;
    }

    public void setGoforNextPage(boolean Go_For_Next_Page){ this.Go_For_Next_Page = Go_For_Next_Page; }

    /**
     * Returns false until set, independent of WE_ARE_REFLASHING.
     */
    public boolean getBegin_Reprogramming_Multimeter(){
        return Begin_Reprogramming_Multimeter;
    }

    public void setBegin_Reprogramming_Multimeter(boolean Begin_Reprogramming_Multimeter){ this.Begin_Reprogramming_Multimeter = Begin_Reprogramming_Multimeter; }

    /**
     * Returns false until set, independent of Begin_Reprogramming_Multimeter.
     */
    public boolean getWE_ARE_REFLASHING(){ return WE_ARE_REFLASHING; }

    public void setWE_ARE_REFLASHING(boolean WE_ARE_REFLASHING){ this.WE_ARE_REFLASHING = WE_ARE_REFLASHING;}

    public int getprogramconfigcounter() {
        return programconfigcounter;
    }

    /**
     * Replaces the counter with i outright; it adds nothing to the previous value.
     */
    public void setprogramconfigcounter(int i){ programconfigcounter = i; }

    /**
     * In this last group each setter comes before its getter. Setters accept any int, including
     * zero or a negative width.
     */
    public void setLineWidth(int LineWidth){ this.LineWidth = LineWidth; }

    public int getLineWidth(){ return LineWidth; }

    /**
     * Label counts are stored without a minimum, so 0 is accepted as it is.
     */
    public void setNumberOfHorizontalLabels(int NumberOfHorizontalLabels){ this.NumberOfHorizontalLabels = NumberOfHorizontalLabels; }

    public int getNumberOfHorizontalLabels(){ return NumberOfHorizontalLabels; }

    public void setNumberOfVerticalLabels(int NumberOfVerticalLabels){ this.NumberOfVerticalLabels = NumberOfVerticalLabels; }

    public int getNumberOfVerticalLabels(){ return NumberOfVerticalLabels; }

    /**
     * Stored as a plain int with no unit conversion here.
     */
    public void setVerticalTextSize(int VerticalTextSize){ this.VerticalTextSize = VerticalTextSize; }

    public int getVerticalTextSize(){ return VerticalTextSize; }

    public void setVerticalLabelsWidthSpace(int VerticalLabelsWidthSpace){ this.VerticalLabelsWidthSpace = VerticalLabelsWidthSpace; }

    public int getVerticalLabelsWidthSpace(){ return VerticalLabelsWidthSpace; }

    /**
     * Replaces the count with the argument. The increments and resets the field's comment
     * describes are done by callers, and nothing here caps the value.
     */
    public void setHasItBeenRead(int HasItBeenRead){ this.HasItBeenRead = HasItBeenRead; }

    public int getHasItBeenRead(){ return HasItBeenRead; }

    /**
     * Replaces the counter outright. Any decrement is computed by the caller before this call.
     */
    public void setFWrevisionCOUNTER(int FWrevisionCOUNTER){ this.FWrevisionCOUNTER = FWrevisionCOUNTER; }

    public int getFWrevisionCOUNTER(){ return FWrevisionCOUNTER; }

    /**
     * Replaces the progress count outright. Counting 83 increments per 2 kb as the field's comment
     * gives, a caller reaches 166 after 4 kb.
     */
    public void setReflashIncrementProgress(int ReflashIncrementProgress){ this.ReflashIncrementProgress = ReflashIncrementProgress; }

    /**
     * Returns the last stored progress, 0 at start.
     */
    public int getReflashIncrementProgress(){ return ReflashIncrementProgress; }
}
