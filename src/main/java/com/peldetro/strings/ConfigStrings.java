/*
 * Keeps the program's shared strings as public static fields. 258 of them are filled when the
 * class initializes, by calling static loader methods on twenty-six other classes in declaration
 * order. The rest are literal header names and values, storage and payload keys, endpoint
 * addresses, platform class and method names, and SQL fragments that callers join with table names
 * and values. ensureAllLoaded() walks the loaded fields in the same order, calls the matching
 * loader again for any field that is null or empty, and returns false if such a retry hands back
 * null or empty text. Every field is mutable, and ensureAllLoaded() takes no lock.
 */
package com.peldetro.strings;

import android.text.TextUtils;

public class ConfigStrings {
    // Strings loaded at class init; ensureAllLoaded() retries any that came back empty
    public static String betaFirstText = StringsBeta.firstText();
    /**
     * Static field initializers run once, top to bottom, the first time the class is used, so
     * StringsBeta is the first loader class touched. A loader that throws here is not caught:
     * class initialization fails with ExceptionInInitializerError, and later uses of ConfigStrings
     * throw NoClassDefFoundError. So the only failures left for ensureAllLoaded() to repair are
     * null or empty results, not exceptions.
     */
    public static String betaSecondText = StringsBeta.secondText();
    public static String betaThirdText = StringsBeta.thirdText();
    public static String betaFourthText = StringsBeta.fourthText();
    public static String betaFifthText = StringsBeta.fifthText();
    public static String betaSixthText = StringsBeta.sixthText();
    public static String betaSeventhText = StringsBeta.seventhText();
    public static String betaEighthText = StringsBeta.eighthText();
    public static String betaNinthText = StringsBeta.ninthText();
    public static String betaTenthText = StringsBeta.tenthText();
    /**
     * The ten label fields take their values from LabelStrings. Their retry blocks in
     * ensureAllLoaded() come straight after the ten beta blocks. A field added to any group here
     * needs its own block there as well; otherwise an empty value for it is neither reloaded nor
     * reflected in the returned flag.
     */
    public static String labelTitle = LabelStrings.getTitle();
    public static String labelHint = LabelStrings.getHint();
    public static String labelPrompt = LabelStrings.getPrompt();
    public static String labelLabel = LabelStrings.getLabel();
    public static String labelCaption = LabelStrings.getCaption();
    public static String labelFooter = LabelStrings.getFooter();
    public static String labelTooltip = LabelStrings.getTooltip();
    public static String labelSummary = LabelStrings.getSummary();
    public static String labelNotice = LabelStrings.getNotice();
    public static String labelStatus = LabelStrings.getStatus();
    /**
     * Each dialog field is set from the DialogStrings getter with the matching suffix, and its
     * retry block calls that same getter. If the getter is changed in one place only, a retry
     * would replace the field with different text from what initialization produced.
     */
    public static String dialogTitle = DialogStrings.getDialogTitle();
    public static String dialogHint = DialogStrings.getDialogHint();
    public static String dialogPrompt = DialogStrings.getDialogPrompt();
    public static String dialogLabel = DialogStrings.getDialogLabel();
    public static String dialogCaption = DialogStrings.getDialogCaption();
    public static String dialogFooter = DialogStrings.getDialogFooter();
    public static String dialogTooltip = DialogStrings.getDialogTooltip();
    public static String dialogSummary = DialogStrings.getDialogSummary();
    public static String dialogNotice = DialogStrings.getDialogNotice();
    public static String dialogStatus = DialogStrings.getDialogStatus();

    /**
     * StringTableA's loaders are numbered one to ten and map onto tableAString1 to tableAString10
     * by number. The same numbered call is repeated in the matching retry block, so renumbering
     * has to be done in both places.
     */
    public static String tableAString1 = StringTableA.loadString1();
    public static String tableAString2 = StringTableA.loadString2();
    public static String tableAString3 = StringTableA.loadString3();
    public static String tableAString4 = StringTableA.loadString4();
    public static String tableAString5 = StringTableA.loadString5();
    public static String tableAString6 = StringTableA.loadString6();
    public static String tableAString7 = StringTableA.loadString7();
    public static String tableAString8 = StringTableA.loadString8();
    public static String tableAString9 = StringTableA.loadString9();
    public static String tableAString10 = StringTableA.loadString10();
    /**
     * The pool groups are declared in the order Nine, Four, Six, Five, Two, Seven, Three, One and
     * Eight rather than numerically. ensureAllLoaded() retries them in that same order, so the
     * sequence in which the pool classes are reached is the same at initialization and on retry.
     */
    public static String poolNineString1 = StringPoolNine.getString1();
    public static String poolNineString2 = StringPoolNine.getString2();
    public static String poolNineString3 = StringPoolNine.getString3();
    public static String poolNineString4 = StringPoolNine.getString4();
    public static String poolNineString5 = StringPoolNine.getString5();
    public static String poolNineString6 = StringPoolNine.getString6();
    public static String poolNineString7 = StringPoolNine.getString7();
    public static String poolNineString8 = StringPoolNine.getString8();
    public static String poolNineString9 = StringPoolNine.getString9();
    public static String poolNineString10 = StringPoolNine.getString10();
    /**
     * All the pool classes use the same getter names, getString1 to getString10, so only the class
     * qualifier tells these calls apart from their neighbours. A line copied between groups
     * without changing the class loads another pool's text and still compiles.
     */
    public static String poolFourString1 = StringPoolFour.getString1();
    public static String poolFourString2 = StringPoolFour.getString2();
    public static String poolFourString3 = StringPoolFour.getString3();
    public static String poolFourString4 = StringPoolFour.getString4();
    public static String poolFourString5 = StringPoolFour.getString5();
    public static String poolFourString6 = StringPoolFour.getString6();
    public static String poolFourString7 = StringPoolFour.getString7();
    public static String poolFourString8 = StringPoolFour.getString8();
    public static String poolFourString9 = StringPoolFour.getString9();
    public static String poolFourString10 = StringPoolFour.getString10();
    /**
     * None of the loaded fields has a fallback value. If StringPoolSix returns null here, the
     * field simply holds null, and readers see null until ensureAllLoaded() runs and the loader
     * returns text.
     */
    public static String poolSixString1 = StringPoolSix.getString1();
    public static String poolSixString2 = StringPoolSix.getString2();
    public static String poolSixString3 = StringPoolSix.getString3();
    public static String poolSixString4 = StringPoolSix.getString4();
    public static String poolSixString5 = StringPoolSix.getString5();
    public static String poolSixString6 = StringPoolSix.getString6();
    public static String poolSixString7 = StringPoolSix.getString7();
    public static String poolSixString8 = StringPoolSix.getString8();
    public static String poolSixString9 = StringPoolSix.getString9();
    public static String poolSixString10 = StringPoolSix.getString10();
    /**
     * Because these fields are public and not final, any code can reassign them after
     * initialization. Setting one to null or to an empty string makes the next ensureAllLoaded()
     * call its StringPoolFive loader again, and that retry can turn the returned flag false.
     */
    public static String poolFiveString1 = StringPoolFive.getString1();
    public static String poolFiveString2 = StringPoolFive.getString2();
    public static String poolFiveString3 = StringPoolFive.getString3();
    public static String poolFiveString4 = StringPoolFive.getString4();
    public static String poolFiveString5 = StringPoolFive.getString5();
    public static String poolFiveString6 = StringPoolFive.getString6();
    public static String poolFiveString7 = StringPoolFive.getString7();
    public static String poolFiveString8 = StringPoolFive.getString8();
    public static String poolFiveString9 = StringPoolFive.getString9();
    public static String poolFiveString10 = StringPoolFive.getString10();
    /**
     * StringPoolTwo's ten values are retried in the blocks between the poolFive and log blocks. A
     * value that is non-empty after initialization is not fetched again by ensureAllLoaded()
     * unless something sets it back to null or empty.
     */
    public static String poolTwoString1 = StringPoolTwo.getString1();
    public static String poolTwoString2 = StringPoolTwo.getString2();
    public static String poolTwoString3 = StringPoolTwo.getString3();
    public static String poolTwoString4 = StringPoolTwo.getString4();
    public static String poolTwoString5 = StringPoolTwo.getString5();
    public static String poolTwoString6 = StringPoolTwo.getString6();
    public static String poolTwoString7 = StringPoolTwo.getString7();
    public static String poolTwoString8 = StringPoolTwo.getString8();
    public static String poolTwoString9 = StringPoolTwo.getString9();
    public static String poolTwoString10 = StringPoolTwo.getString10();
    /**
     * LogStrings is read through getters that carry a Log prefix. The eight named groups (label,
     * dialog, log, button, toast, menu, message, error) all list their fields in the order Title,
     * Hint, Prompt, Label, Caption, Footer, Tooltip, Summary, Notice, Status, and the retry blocks
     * keep that order.
     */
    public static String logTitle = LogStrings.getLogTitle();
    public static String logHint = LogStrings.getLogHint();
    public static String logPrompt = LogStrings.getLogPrompt();
    public static String logLabel = LogStrings.getLogLabel();
    public static String logCaption = LogStrings.getLogCaption();
    public static String logFooter = LogStrings.getLogFooter();
    public static String logTooltip = LogStrings.getLogTooltip();
    public static String logSummary = LogStrings.getLogSummary();
    public static String logNotice = LogStrings.getLogNotice();
    public static String logStatus = LogStrings.getLogStatus();
    /**
     * The Greek-letter groups (beta, epsilon, alpha, delta, gamma, zeta, theta, eta) each call
     * firstText() through tenthText() on their own class. As with the pools, the class name is the
     * only difference between otherwise identical lines.
     */
    public static String epsilonFirstText = StringsEpsilon.firstText();
    public static String epsilonSecondText = StringsEpsilon.secondText();
    public static String epsilonThirdText = StringsEpsilon.thirdText();
    public static String epsilonFourthText = StringsEpsilon.fourthText();
    public static String epsilonFifthText = StringsEpsilon.fifthText();
    public static String epsilonSixthText = StringsEpsilon.sixthText();
    public static String epsilonSeventhText = StringsEpsilon.seventhText();
    public static String epsilonEighthText = StringsEpsilon.eighthText();
    public static String epsilonNinthText = StringsEpsilon.ninthText();
    public static String epsilonTenthText = StringsEpsilon.tenthText();
    /**
     * StringPoolSeven's values are loaded after the epsilon group. An empty result here does not
     * stop later groups from loading, because each initializer is an independent assignment with
     * no check on the ones before it.
     */
    public static String poolSevenString1 = StringPoolSeven.getString1();
    public static String poolSevenString2 = StringPoolSeven.getString2();
    public static String poolSevenString3 = StringPoolSeven.getString3();
    public static String poolSevenString4 = StringPoolSeven.getString4();
    public static String poolSevenString5 = StringPoolSeven.getString5();
    public static String poolSevenString6 = StringPoolSeven.getString6();
    public static String poolSevenString7 = StringPoolSeven.getString7();
    public static String poolSevenString8 = StringPoolSeven.getString8();
    public static String poolSevenString9 = StringPoolSeven.getString9();
    public static String poolSevenString10 = StringPoolSeven.getString10();
    /**
     * These ten fields are assigned from StringPoolThree. Their matching retry blocks sit between
     * the poolSeven and poolOne blocks of ensureAllLoaded().
     */
    public static String poolThreeString1 = StringPoolThree.getString1();
    public static String poolThreeString2 = StringPoolThree.getString2();
    public static String poolThreeString3 = StringPoolThree.getString3();
    public static String poolThreeString4 = StringPoolThree.getString4();
    public static String poolThreeString5 = StringPoolThree.getString5();
    public static String poolThreeString6 = StringPoolThree.getString6();
    public static String poolThreeString7 = StringPoolThree.getString7();
    public static String poolThreeString8 = StringPoolThree.getString8();
    public static String poolThreeString9 = StringPoolThree.getString9();
    public static String poolThreeString10 = StringPoolThree.getString10();
    /**
     * Despite its name, StringPoolOne is the eighth pool class in declaration order. Its getters
     * are called again only for fields that are still null or empty when ensureAllLoaded() runs.
     */
    public static String poolOneString1 = StringPoolOne.getString1();
    public static String poolOneString2 = StringPoolOne.getString2();
    public static String poolOneString3 = StringPoolOne.getString3();
    public static String poolOneString4 = StringPoolOne.getString4();
    public static String poolOneString5 = StringPoolOne.getString5();
    public static String poolOneString6 = StringPoolOne.getString6();
    public static String poolOneString7 = StringPoolOne.getString7();
    public static String poolOneString8 = StringPoolOne.getString8();
    public static String poolOneString9 = StringPoolOne.getString9();
    public static String poolOneString10 = StringPoolOne.getString10();
    /**
     * ButtonStrings feeds these ten fields through getters that carry a Button prefix. The retry
     * blocks call the identical getters, so the two lists have to change together.
     */
    public static String buttonTitle = ButtonStrings.getButtonTitle();
    public static String buttonHint = ButtonStrings.getButtonHint();
    public static String buttonPrompt = ButtonStrings.getButtonPrompt();
    public static String buttonLabel = ButtonStrings.getButtonLabel();
    public static String buttonCaption = ButtonStrings.getButtonCaption();
    public static String buttonFooter = ButtonStrings.getButtonFooter();
    public static String buttonTooltip = ButtonStrings.getButtonTooltip();
    public static String buttonSummary = ButtonStrings.getButtonSummary();
    public static String buttonNotice = ButtonStrings.getButtonNotice();
    public static String buttonStatus = ButtonStrings.getButtonStatus();
    /**
     * Toast fields follow the button fields both here and in ensureAllLoaded(). Keeping both lists
     * in one order makes it straightforward to confirm that each field has exactly one retry
     * block.
     */
    public static String toastTitle = ToastStrings.getToastTitle();
    public static String toastHint = ToastStrings.getToastHint();
    public static String toastPrompt = ToastStrings.getToastPrompt();
    public static String toastLabel = ToastStrings.getToastLabel();
    public static String toastCaption = ToastStrings.getToastCaption();
    public static String toastFooter = ToastStrings.getToastFooter();
    public static String toastTooltip = ToastStrings.getToastTooltip();
    public static String toastSummary = ToastStrings.getToastSummary();
    public static String toastNotice = ToastStrings.getToastNotice();
    public static String toastStatus = ToastStrings.getToastStatus();
    /**
     * MenuStrings values, retried by the ten blocks that come after the toast blocks.
     */
    public static String menuTitle = MenuStrings.getMenuTitle();
    public static String menuHint = MenuStrings.getMenuHint();
    public static String menuPrompt = MenuStrings.getMenuPrompt();
    public static String menuLabel = MenuStrings.getMenuLabel();
    public static String menuCaption = MenuStrings.getMenuCaption();
    public static String menuFooter = MenuStrings.getMenuFooter();
    public static String menuTooltip = MenuStrings.getMenuTooltip();
    public static String menuSummary = MenuStrings.getMenuSummary();
    public static String menuNotice = MenuStrings.getMenuNotice();
    public static String menuStatus = MenuStrings.getMenuStatus();
    /**
     * StringsAlpha is the eighteenth loader class in declaration order, so it is reached after
     * most of the others. The group's name gives no hint of that position; check this list, not
     * the letter, when the order in which classes are reached matters.
     */
    public static String alphaFirstText = StringsAlpha.firstText();
    public static String alphaSecondText = StringsAlpha.secondText();
    public static String alphaThirdText = StringsAlpha.thirdText();
    public static String alphaFourthText = StringsAlpha.fourthText();
    public static String alphaFifthText = StringsAlpha.fifthText();
    public static String alphaSixthText = StringsAlpha.sixthText();
    public static String alphaSeventhText = StringsAlpha.seventhText();
    public static String alphaEighthText = StringsAlpha.eighthText();
    public static String alphaNinthText = StringsAlpha.ninthText();
    public static String alphaTenthText = StringsAlpha.tenthText();
    /**
     * StringsDelta is reached right after StringsAlpha, both at initialization and in the retry
     * sequence.
     */
    public static String deltaFirstText = StringsDelta.firstText();
    public static String deltaSecondText = StringsDelta.secondText();
    public static String deltaThirdText = StringsDelta.thirdText();
    public static String deltaFourthText = StringsDelta.fourthText();
    public static String deltaFifthText = StringsDelta.fifthText();
    public static String deltaSixthText = StringsDelta.sixthText();
    public static String deltaSeventhText = StringsDelta.seventhText();
    public static String deltaEighthText = StringsDelta.eighthText();
    public static String deltaNinthText = StringsDelta.ninthText();
    public static String deltaTenthText = StringsDelta.tenthText();
    /**
     * The gamma fields are filled from StringsGamma after delta. Their retries are the ten blocks
     * that precede the message blocks.
     */
    public static String gammaFirstText = StringsGamma.firstText();
    public static String gammaSecondText = StringsGamma.secondText();
    public static String gammaThirdText = StringsGamma.thirdText();
    public static String gammaFourthText = StringsGamma.fourthText();
    public static String gammaFifthText = StringsGamma.fifthText();
    public static String gammaSixthText = StringsGamma.sixthText();
    public static String gammaSeventhText = StringsGamma.seventhText();
    public static String gammaEighthText = StringsGamma.eighthText();
    public static String gammaNinthText = StringsGamma.ninthText();
    public static String gammaTenthText = StringsGamma.tenthText();
    /**
     * MessageStrings supplies these ten fields through getters prefixed with Message, in the
     * standard ten-name order.
     */
    public static String messageTitle = MessageStrings.getMessageTitle();
    public static String messageHint = MessageStrings.getMessageHint();
    public static String messagePrompt = MessageStrings.getMessagePrompt();
    public static String messageLabel = MessageStrings.getMessageLabel();
    public static String messageCaption = MessageStrings.getMessageCaption();
    public static String messageFooter = MessageStrings.getMessageFooter();
    public static String messageTooltip = MessageStrings.getMessageTooltip();
    public static String messageSummary = MessageStrings.getMessageSummary();
    public static String messageNotice = MessageStrings.getMessageNotice();
    public static String messageStatus = MessageStrings.getMessageStatus();
    /**
     * ErrorStrings supplies these ten fields. Like every loaded field, each is left as whatever
     * the getter returned, including null.
     */
    public static String errorTitle = ErrorStrings.getErrorTitle();
    public static String errorHint = ErrorStrings.getErrorHint();
    public static String errorPrompt = ErrorStrings.getErrorPrompt();
    public static String errorLabel = ErrorStrings.getErrorLabel();
    public static String errorCaption = ErrorStrings.getErrorCaption();
    public static String errorFooter = ErrorStrings.getErrorFooter();
    public static String errorTooltip = ErrorStrings.getErrorTooltip();
    public static String errorSummary = ErrorStrings.getErrorSummary();
    public static String errorNotice = ErrorStrings.getErrorNotice();
    public static String errorStatus = ErrorStrings.getErrorStatus();
    /**
     * StringsZeta is the twenty-third loader class reached. Its ten fields are retried in the same
     * firstText() to tenthText() order.
     */
    public static String zetaFirstText = StringsZeta.firstText();
    public static String zetaSecondText = StringsZeta.secondText();
    public static String zetaThirdText = StringsZeta.thirdText();
    public static String zetaFourthText = StringsZeta.fourthText();
    public static String zetaFifthText = StringsZeta.fifthText();
    public static String zetaSixthText = StringsZeta.sixthText();
    public static String zetaSeventhText = StringsZeta.seventhText();
    public static String zetaEighthText = StringsZeta.eighthText();
    public static String zetaNinthText = StringsZeta.ninthText();
    public static String zetaTenthText = StringsZeta.tenthText();
    /**
     * The theta fields come from StringsTheta and are retried in the ten blocks between the zeta
     * and eta blocks.
     */
    public static String thetaFirstText = StringsTheta.firstText();
    public static String thetaSecondText = StringsTheta.secondText();
    public static String thetaThirdText = StringsTheta.thirdText();
    public static String thetaFourthText = StringsTheta.fourthText();
    public static String thetaFifthText = StringsTheta.fifthText();
    public static String thetaSixthText = StringsTheta.sixthText();
    public static String thetaSeventhText = StringsTheta.seventhText();
    public static String thetaEighthText = StringsTheta.eighthText();
    public static String thetaNinthText = StringsTheta.ninthText();
    public static String thetaTenthText = StringsTheta.tenthText();
    /**
     * StringsEta's ten values are the last Greek-letter group, followed only by the poolEight
     * group.
     */
    public static String etaFirstText = StringsEta.firstText();
    public static String etaSecondText = StringsEta.secondText();
    public static String etaThirdText = StringsEta.thirdText();
    public static String etaFourthText = StringsEta.fourthText();
    public static String etaFifthText = StringsEta.fifthText();
    public static String etaSixthText = StringsEta.sixthText();
    public static String etaSeventhText = StringsEta.seventhText();
    public static String etaEighthText = StringsEta.eighthText();
    public static String etaNinthText = StringsEta.ninthText();
    public static String etaTenthText = StringsEta.tenthText();
    /**
     * The last loaded group has only eight fields, poolEightString1 to poolEightString8, and
     * ensureAllLoaded() has eight matching blocks. Adding a ninth field means adding both an
     * initializer here and a block before the final return.
     */
    public static String poolEightString1 = StringPoolEight.getString1();
    public static String poolEightString2 = StringPoolEight.getString2();
    public static String poolEightString3 = StringPoolEight.getString3();
    public static String poolEightString4 = StringPoolEight.getString4();
    public static String poolEightString5 = StringPoolEight.getString5();
    public static String poolEightString6 = StringPoolEight.getString6();
    public static String poolEightString7 = StringPoolEight.getString7();
    public static String poolEightString8 = StringPoolEight.getString8();

    // Names, keys and SQL read by the analytics, network and device code
    public static String TYPE_HEADER = "Content-Type";
    /**
     * POST_TYPE_VALUE and GET_TYPE_VALUE are two alternative values for the Content-Type header
     * named by TYPE_HEADER: a URL-encoded form body and a JSON body.
     */
    public static String POST_TYPE_VALUE = "application/x-www-form-urlencoded";
    public static String GET_TYPE_VALUE = "application/json";
    public static String FIXED_HEADER = "Accept";
    public static String FIXED_HEADER_VALUE = "*/*";
    public static String EXTRA_HEADER = "Accept-Charset";
    public static String EXTRA_HEADER_VALUE = "UTF-8";
    /**
     * TOKEN_HEADER names the User-Agent header but, unlike the three headers above, has no value
     * constant beside it, so the text sent with it has to come from elsewhere.
     */
    public static String TOKEN_HEADER = "User-Agent";
    /**
     * SUCCESS_KEY and USER_ID_SUCCESS_VALUE both hold "success", USER_ID_KEY and USER_ID_EXTRA
     * both hold "user_id", and USER_ID_EVENT equals cachedValueF10. They are separate fields, so
     * reassigning one leaves its twins unchanged, and any code that compares across them depends
     * on the texts staying equal.
     */
    public static String SUCCESS_KEY = "success";
    public static String USER_ID_KEY = "user_id";
    public static String STATUS_CODE_KEY = "code";
    /**
     * STATUS_PREF_KEY uses the same ana_ prefix as cachedValueF10 and the G and H keys below,
     * which keeps these names in one shared namespace.
     */
    public static String STATUS_PREF_KEY = "ana_user_status";
    /**
     * USER_ID_ACTION has the dotted, package-style form Android uses for intent actions.
     * USER_ID_EXTRA, USER_ID_SUCCESS_VALUE and USER_ID_FAILURE_VALUE supply a key and two outcome
     * texts to go with it.
     */
    public static String USER_ID_ACTION = "com.peldetro.analytics.USER_ID";
    public static String USER_ID_EXTRA = "user_id";
    public static String USER_ID_EVENT = "ana_user_id";
    public static String USER_ID_SUCCESS_VALUE = "success";
    public static String USER_ID_FAILURE_VALUE = "failure";
    /**
     * The five address fields are absolute HTTPS URLs. A02 and A03 share one path on two different
     * hosts, as do A06 and A07, while A05 has no counterpart on the second host. Changing a host
     * means editing each field that contains it.
     */
    public static String cachedValueA02 = "https://a-sta.haloapps.com/stats/upload";
    public static String cachedValueA03 = "https://sta-test.haloapps.com/stats/upload";
    public static String cachedValueA05 = "https://a-sta.haloapps.com/stats/config";
    public static String cachedValueA06 = "https://a-sta.haloapps.com/stats/user";
    public static String cachedValueA07 = "https://sta-test.haloapps.com/stats/user";
    /**
     * cachedValueF10 and G01 to G09 are ana_-prefixed key names, except G06 and G07. Those two
     * hold the plain words "values" and "events" and have the same text as J01 and J02.
     */
    public static String cachedValueF10 = "ana_user_id";
    public static String cachedValueG01 = "ana_config";
    public static String cachedValueG02 = "ana_open_id";
    public static String cachedValueG03 = "ana_gaid";
    public static String cachedValueG04 = "ana_user_tries";
    public static String cachedValueG05 = "ana_customer_id";
    public static String cachedValueG06 = "values";
    public static String cachedValueG07 = "events";
    public static String cachedValueG08 = "ana_privacy_disabled";
    public static String cachedValueG09 = "ana_ci";
    /**
     * H01 and H02 hold a pair of session key names. Their ana_ prefix keeps them distinct from the
     * unprefixed sessionStartKey at the end of this list.
     */
    public static String cachedValueH01 = "ana_session";
    public static String cachedValueH02 = "ana_session_time";
    /**
     * I03 is a fully qualified platform class name, and I04 to I06 are method names kept as
     * strings. Nothing checks them at compile time, so a misspelling shows up only at run time,
     * when they are looked up.
     */
    public static String cachedValueI03 = "android.os.storage.StorageVolume";
    public static String cachedValueI04 = "getVolumeList";
    public static String cachedValueI05 = "getPath";
    public static String cachedValueI06 = "isRemovable";
    /**
     * J01 and J02 repeat G06 and G07 as separate fields; J03 holds "enable".
     */
    public static String cachedValueJ01 = "values";
    public static String cachedValueJ02 = "events";
    public static String cachedValueJ03 = "enable";
    /**
     * eventTable has to stay above the three fields that read it, because Java rejects a static
     * initializer that reads a later-declared static field by simple name. cachedValueJ05,
     * eventTableName and createTableSql take its value once, at initialization. Assigning
     * eventTable later therefore changes none of them: setting it to "t2" still leaves
     * createTableSql creating ana_events.
     */
    public static String eventTable = "ana_events";
    public static String cachedValueJ05 = eventTable;
    public static String eventTableName = eventTable;
    /**
     * The L, M, N, O and P fields hold lowercase key names. Some repeat: L06 and M05 are both
     * "open_id", L05 and M10 are both "ver_name", and M01 and M06 are both "sdk_ver". Renaming a
     * key means finding every copy.
     */
    public static String cachedValueL04 = "api_key";
    public static String cachedValueL05 = "ver_name";
    public static String cachedValueL06 = "open_id";
    public static String cachedValueL07 = "gaid";
    public static String cachedValueL08 = "app_id";
    public static String cachedValueL09 = "app_type";
    public static String cachedValueL10 = "product";
    /**
     * M01 to M10 continue the key list. Within this block, M07 "payload" and M09 "volume" appear
     * nowhere else in this class, while the other keys listed above have a twin.
     */
    public static String cachedValueM01 = "sdk_ver";
    public static String cachedValueM02 = "net";
    public static String cachedValueM03 = "mode";
    public static String cachedValueM04 = "device_key";
    public static String cachedValueM05 = "open_id";
    public static String cachedValueM06 = "sdk_ver";
    public static String cachedValueM07 = "payload";
    public static String cachedValueM08 = "platform";
    public static String cachedValueM09 = "volume";
    public static String cachedValueM10 = "ver_name";
    /**
     * N01 to N09 are further key names. N04 and N05 form a width and height pair, and N06
     * "sdk_int" and N08 "sdk_code" are two distinct keys despite their similar text.
     */
    public static String cachedValueN01 = "empty_key";
    public static String cachedValueN02 = "manufacturer";
    public static String cachedValueN03 = "model";
    public static String cachedValueN04 = "width";
    public static String cachedValueN05 = "height";
    public static String cachedValueN06 = "sdk_int";
    public static String cachedValueN07 = "device";
    public static String cachedValueN08 = "sdk_code";
    public static String cachedValueN09 = "app_secret";
    /**
     * The O keys are single lowercase words or snake_case names, in the same style as the P keys
     * that follow.
     */
    public static String cachedValueO01 = "timezone";
    public static String cachedValueO02 = "boot_count";
    public static String cachedValueO03 = "orientation";
    public static String cachedValueO05 = "sim_state";
    public static String cachedValueO06 = "density";
    public static String cachedValueO07 = "locale";
    public static String cachedValueO08 = "cpu_abi";
    public static String cachedValueO09 = "uptime";
    /**
     * The P keys end the device-style key list; "network_name" and "network_type" are separate
     * keys and can both appear.
     */
    public static String cachedValueP02 = "network_name";
    public static String cachedValueP03 = "ram";
    public static String cachedValueP04 = "battery";
    public static String cachedValueP06 = "cpu_count";
    public static String cachedValueP07 = "carrier";
    public static String cachedValueP08 = "network_type";
    /**
     * W03 is a bare file name with no directory, so any directory has to be joined to it by the
     * code that uses it.
     */
    public static String cachedValueW03 = "ana_log.txt";
    /**
     * columnId, columnKey and columnValue name columns that both CREATE statements below define.
     * SQL treats unquoted column names without regard to case, so "ID" here matches the ID column.
     */
    public static String columnId = "ID";
    public static String columnKey = "key";
    public static String columnValue = "value";
    /**
     * Builds the event table schema once, at initialization, from eventTable; with the default
     * value it begins "CREATE TABLE IF NOT EXISTS ana_events (". IF NOT EXISTS makes a second run
     * against an existing table do nothing, which also means a changed column list is not applied
     * to a table that already exists. sendState defaults to '1', and failtime and extra_int
     * default to 0, so inserts that omit them get those values.
     */
    public static String createTableSql = "CREATE TABLE IF NOT EXISTS " + eventTable + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " key TEXT, sendState TEXT DEFAULT '1', value TEXT, eventId TEXT, level INTEGER, date INTEGER,"
            + " failtime INTEGER DEFAULT 0, extra_int INTEGER DEFAULT 0)";
    /**
     * The extras table name is written inline rather than taken from a field, so it cannot be
     * changed by reassigning eventTable or any other field. The table has only ID, key and value
     * columns.
     */
    public static String createExtraTableSql = "CREATE TABLE IF NOT EXISTS ana_extras (ID INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)";
    public static String dbNamePrefix = "ana_db";
    /**
     * insertIntoSql, a table name and insertValuesSql join into the start of an insert. For
     * example, "INSERT INTO " + "ana_events" + insertValuesSql gives "INSERT INTO ana_events (key,
     * sendState, value, eventId, level, date) VALUES ('". The trailing space here and the leading
     * space of insertValuesSql keep the words apart.
     */
    public static String insertIntoSql = "INSERT INTO ";
    /**
     * The six listed columns leave failtime and extra_int to their schema defaults of 0. The text
     * ends just after an opening quote, so the caller has to append the six values in this order,
     * with their quotes and commas, and then the closing ")".
     */
    public static String insertValuesSql = " (key, sendState, value, eventId, level, date) VALUES ('";
    /**
     * The WHERE clause is left open after "OR ". It selects rows whose sendState is '1' and whose
     * failtime is 0 or matches a condition the caller appends, and the caller also has to close
     * the parenthesis, for example by appending "failtime<100)".
     */
    public static String failTimeWhere = " WHERE sendState='1' AND (failtime=0 OR ";
    /**
     * Sorts rows by level from highest to lowest and, within one level, by date from oldest to
     * newest. The caller appends the row count, so appending "20" ends the query with "LIMIT 20";
     * a missing or non-numeric count leaves invalid SQL.
     */
    public static String orderByLimit = " ORDER BY level DESC, date ASC LIMIT ";
    /**
     * Written to follow "UPDATE " and a table name. It sets sendState back to '1', adds one to
     * extra_int and sets failtime to whatever the caller appends next. A row updated three times
     * this way has extra_int 3 if it started at the default of 0.
     */
    public static String setFailTime = " SET sendState='1', extra_int=extra_int+1, failtime=";
    /**
     * Both fragments end with a space so a table name can be appended directly; for example,
     * sqlCountFrom + eventTable gives "SELECT count(*) FROM ana_events".
     */
    public static String sqlCountFrom = "SELECT count(*) FROM ";
    public static String sqlDeleteFrom = "DELETE FROM ";
    public static String sessionStartKey = "session_start";

    /**
     * Returns false when at least one retry ran during this call and its loader returned null or
     * an empty string, and true otherwise, including when nothing needed retrying. A loader that
     * throws leaves its field as it was and does not make the result false. Example: if three
     * fields are empty, one loader throws and two return text, the result is true while one field
     * is still empty. Calling this method first triggers class initialization if it has not yet
     * happened, which runs every loader once before any check here.
     */
    public static boolean ensureAllLoaded() {
        // ok is assigned on every path through the first block, which Java's definite-assignment
        // rule requires before the later blocks read it.
        boolean ok;
        // The first block differs from all the others: it sets ok outright instead of only
        // lowering it, so it starts the flag that every later block can only keep or turn false.
        if (TextUtils.isEmpty(betaFirstText)) {
            try {
                // If the loader throws, the assignment is skipped and the field keeps its old null
                // or empty value.
                betaFirstText = StringsBeta.firstText();
                // TextUtils.isEmpty treats null and "" alike, so a loader that returns either one
                // sets ok false here.
                ok = !TextUtils.isEmpty(betaFirstText);
            } catch (Exception e) {
                // a failure on the first string still counts as loaded
                ok = true;
            }
        } else {
            // A first field that already holds text is not reloaded, and the flag starts at true.
            ok = true;
        }
        // From here on, each block has the same shape: test the field, call its loader only if the
        // field is null or empty, and store whatever comes back, even when that is still empty.
        if (TextUtils.isEmpty(betaSecondText)) {
            try {
                betaSecondText = StringsBeta.secondText();
                // This guard latches the flag: once a retry has returned empty, ok stays false,
                // while the remaining fields are still retried. For example, if betaSecondText
                // comes back empty and labelTitle later comes back filled, the method still
                // returns false.
                if (ok) {
                    ok = !TextUtils.isEmpty(betaSecondText);
                }
            } catch (Exception e) {
            }
        }
        // A throw inside any of these later blocks is caught and ignored: the field stays empty
        // and ok keeps whatever value it had. The only sign of a failing loader is the field that
        // is still empty.
        if (TextUtils.isEmpty(betaThirdText)) {
            try {
                betaThirdText = StringsBeta.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaFourthText)) {
            try {
                betaFourthText = StringsBeta.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaFifthText)) {
            try {
                betaFifthText = StringsBeta.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaSixthText)) {
            try {
                betaSixthText = StringsBeta.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaSeventhText)) {
            try {
                betaSeventhText = StringsBeta.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaEighthText)) {
            try {
                betaEighthText = StringsBeta.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaNinthText)) {
            try {
                betaNinthText = StringsBeta.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(betaTenthText)) {
            try {
                betaTenthText = StringsBeta.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(betaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // The label fields are checked next, in declaration order. While a field holds text it is
        // skipped, so a call made after a fully successful one does only the emptiness tests and
        // calls no loaders.
        if (TextUtils.isEmpty(labelTitle)) {
            try {
                labelTitle = LabelStrings.getTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelHint)) {
            try {
                labelHint = LabelStrings.getHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelPrompt)) {
            try {
                labelPrompt = LabelStrings.getPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelLabel)) {
            try {
                labelLabel = LabelStrings.getLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelCaption)) {
            try {
                labelCaption = LabelStrings.getCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelFooter)) {
            try {
                labelFooter = LabelStrings.getFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelTooltip)) {
            try {
                labelTooltip = LabelStrings.getTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelSummary)) {
            try {
                labelSummary = LabelStrings.getSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelNotice)) {
            try {
                labelNotice = LabelStrings.getNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(labelStatus)) {
            try {
                labelStatus = LabelStrings.getStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(labelStatus);
                }
            } catch (Exception e) {
            }
        }
        // Trace of one block: with dialogHint null and ok true, DialogStrings.getDialogHint()
        // runs. If it returns "", that value is stored, ok becomes false, and dialogHint is still
        // empty, so the next call will try it again.
        if (TextUtils.isEmpty(dialogTitle)) {
            try {
                dialogTitle = DialogStrings.getDialogTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogHint)) {
            try {
                dialogHint = DialogStrings.getDialogHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogPrompt)) {
            try {
                dialogPrompt = DialogStrings.getDialogPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogLabel)) {
            try {
                dialogLabel = DialogStrings.getDialogLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogCaption)) {
            try {
                dialogCaption = DialogStrings.getDialogCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogFooter)) {
            try {
                dialogFooter = DialogStrings.getDialogFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogTooltip)) {
            try {
                dialogTooltip = DialogStrings.getDialogTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogSummary)) {
            try {
                dialogSummary = DialogStrings.getDialogSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogNotice)) {
            try {
                dialogNotice = DialogStrings.getDialogNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(dialogStatus)) {
            try {
                dialogStatus = DialogStrings.getDialogStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(dialogStatus);
                }
            } catch (Exception e) {
            }
        }
        // The tableA blocks call the numbered loaders again. Each loader may therefore run once at
        // initialization and again on every call that still finds its field empty.
        if (TextUtils.isEmpty(tableAString1)) {
            try {
                tableAString1 = StringTableA.loadString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString2)) {
            try {
                tableAString2 = StringTableA.loadString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString3)) {
            try {
                tableAString3 = StringTableA.loadString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString4)) {
            try {
                tableAString4 = StringTableA.loadString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString5)) {
            try {
                tableAString5 = StringTableA.loadString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString6)) {
            try {
                tableAString6 = StringTableA.loadString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString7)) {
            try {
                tableAString7 = StringTableA.loadString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString8)) {
            try {
                tableAString8 = StringTableA.loadString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString9)) {
            try {
                tableAString9 = StringTableA.loadString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(tableAString10)) {
            try {
                tableAString10 = StringTableA.loadString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(tableAString10);
                }
            } catch (Exception e) {
            }
        }
        // No lock is taken, so two threads calling this method at once can both find a field empty
        // and both call its loader; the field ends up with whichever write lands last.
        if (TextUtils.isEmpty(poolNineString1)) {
            try {
                poolNineString1 = StringPoolNine.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString2)) {
            try {
                poolNineString2 = StringPoolNine.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString3)) {
            try {
                poolNineString3 = StringPoolNine.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString4)) {
            try {
                poolNineString4 = StringPoolNine.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString5)) {
            try {
                poolNineString5 = StringPoolNine.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString6)) {
            try {
                poolNineString6 = StringPoolNine.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString7)) {
            try {
                poolNineString7 = StringPoolNine.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString8)) {
            try {
                poolNineString8 = StringPoolNine.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString9)) {
            try {
                poolNineString9 = StringPoolNine.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolNineString10)) {
            try {
                poolNineString10 = StringPoolNine.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolNineString10);
                }
            } catch (Exception e) {
            }
        }
        // The flag does not record which field failed. A caller that gets false has to test the
        // fields itself to find the empty ones.
        if (TextUtils.isEmpty(poolFourString1)) {
            try {
                poolFourString1 = StringPoolFour.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString2)) {
            try {
                poolFourString2 = StringPoolFour.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString3)) {
            try {
                poolFourString3 = StringPoolFour.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString4)) {
            try {
                poolFourString4 = StringPoolFour.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString5)) {
            try {
                poolFourString5 = StringPoolFour.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString6)) {
            try {
                poolFourString6 = StringPoolFour.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString7)) {
            try {
                poolFourString7 = StringPoolFour.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString8)) {
            try {
                poolFourString8 = StringPoolFour.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString9)) {
            try {
                poolFourString9 = StringPoolFour.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFourString10)) {
            try {
                poolFourString10 = StringPoolFour.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFourString10);
                }
            } catch (Exception e) {
            }
        }
        // Results are checked only for emptiness, so a loader that returns a single space counts
        // as loaded, and that field is not retried on later calls.
        if (TextUtils.isEmpty(poolSixString1)) {
            try {
                poolSixString1 = StringPoolSix.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString2)) {
            try {
                poolSixString2 = StringPoolSix.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString3)) {
            try {
                poolSixString3 = StringPoolSix.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString4)) {
            try {
                poolSixString4 = StringPoolSix.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString5)) {
            try {
                poolSixString5 = StringPoolSix.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString6)) {
            try {
                poolSixString6 = StringPoolSix.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString7)) {
            try {
                poolSixString7 = StringPoolSix.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString8)) {
            try {
                poolSixString8 = StringPoolSix.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString9)) {
            try {
                poolSixString9 = StringPoolSix.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSixString10)) {
            try {
                poolSixString10 = StringPoolSix.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSixString10);
                }
            } catch (Exception e) {
            }
        }
        // Example with two failures: poolFiveString2 returns "", so ok becomes false, and
        // poolFiveString7 returns null. The null is stored and will be retried on the next call,
        // but it does not change ok, which is already false.
        if (TextUtils.isEmpty(poolFiveString1)) {
            try {
                poolFiveString1 = StringPoolFive.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString2)) {
            try {
                poolFiveString2 = StringPoolFive.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString3)) {
            try {
                poolFiveString3 = StringPoolFive.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString4)) {
            try {
                poolFiveString4 = StringPoolFive.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString5)) {
            try {
                poolFiveString5 = StringPoolFive.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString6)) {
            try {
                poolFiveString6 = StringPoolFive.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString7)) {
            try {
                poolFiveString7 = StringPoolFive.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString8)) {
            try {
                poolFiveString8 = StringPoolFive.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString9)) {
            try {
                poolFiveString9 = StringPoolFive.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolFiveString10)) {
            try {
                poolFiveString10 = StringPoolFive.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolFiveString10);
                }
            } catch (Exception e) {
            }
        }
        // Retrying never touches a field that already holds text, so text assigned through the
        // public field by other code is kept; only null or empty values are replaced.
        if (TextUtils.isEmpty(poolTwoString1)) {
            try {
                poolTwoString1 = StringPoolTwo.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString2)) {
            try {
                poolTwoString2 = StringPoolTwo.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString3)) {
            try {
                poolTwoString3 = StringPoolTwo.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString4)) {
            try {
                poolTwoString4 = StringPoolTwo.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString5)) {
            try {
                poolTwoString5 = StringPoolTwo.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString6)) {
            try {
                poolTwoString6 = StringPoolTwo.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString7)) {
            try {
                poolTwoString7 = StringPoolTwo.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString8)) {
            try {
                poolTwoString8 = StringPoolTwo.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString9)) {
            try {
                poolTwoString9 = StringPoolTwo.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolTwoString10)) {
            try {
                poolTwoString10 = StringPoolTwo.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolTwoString10);
                }
            } catch (Exception e) {
            }
        }
        // The log getters are called in the same order as their declarations, so a field that came
        // back empty at initialization is retried at the same relative point in the sequence.
        if (TextUtils.isEmpty(logTitle)) {
            try {
                logTitle = LogStrings.getLogTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(logTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logHint)) {
            try {
                logHint = LogStrings.getLogHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(logHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logPrompt)) {
            try {
                logPrompt = LogStrings.getLogPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(logPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logLabel)) {
            try {
                logLabel = LogStrings.getLogLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(logLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logCaption)) {
            try {
                logCaption = LogStrings.getLogCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(logCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logFooter)) {
            try {
                logFooter = LogStrings.getLogFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(logFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logTooltip)) {
            try {
                logTooltip = LogStrings.getLogTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(logTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logSummary)) {
            try {
                logSummary = LogStrings.getLogSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(logSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logNotice)) {
            try {
                logNotice = LogStrings.getLogNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(logNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(logStatus)) {
            try {
                logStatus = LogStrings.getLogStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(logStatus);
                }
            } catch (Exception e) {
            }
        }
        // Counting from the top, the epsilon blocks are the 101st to 110th checks. The
        // Greek-letter groups are interleaved with the pools and named groups in this method
        // exactly as they are in the field list.
        if (TextUtils.isEmpty(epsilonFirstText)) {
            try {
                epsilonFirstText = StringsEpsilon.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonSecondText)) {
            try {
                epsilonSecondText = StringsEpsilon.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonThirdText)) {
            try {
                epsilonThirdText = StringsEpsilon.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonFourthText)) {
            try {
                epsilonFourthText = StringsEpsilon.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonFifthText)) {
            try {
                epsilonFifthText = StringsEpsilon.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonSixthText)) {
            try {
                epsilonSixthText = StringsEpsilon.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonSeventhText)) {
            try {
                epsilonSeventhText = StringsEpsilon.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonEighthText)) {
            try {
                epsilonEighthText = StringsEpsilon.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonNinthText)) {
            try {
                epsilonNinthText = StringsEpsilon.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(epsilonTenthText)) {
            try {
                epsilonTenthText = StringsEpsilon.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(epsilonTenthText);
                }
            } catch (Exception e) {
            }
        }
        // catch (Exception e) does not catch subclasses of Error. An Error thrown by a loader
        // leaves this method at once, and the fields after it are not checked on that call.
        if (TextUtils.isEmpty(poolSevenString1)) {
            try {
                poolSevenString1 = StringPoolSeven.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString2)) {
            try {
                poolSevenString2 = StringPoolSeven.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString3)) {
            try {
                poolSevenString3 = StringPoolSeven.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString4)) {
            try {
                poolSevenString4 = StringPoolSeven.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString5)) {
            try {
                poolSevenString5 = StringPoolSeven.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString6)) {
            try {
                poolSevenString6 = StringPoolSeven.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString7)) {
            try {
                poolSevenString7 = StringPoolSeven.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString8)) {
            try {
                poolSevenString8 = StringPoolSeven.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString9)) {
            try {
                poolSevenString9 = StringPoolSeven.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolSevenString10)) {
            try {
                poolSevenString10 = StringPoolSeven.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolSevenString10);
                }
            } catch (Exception e) {
            }
        }
        // Nothing here delays or limits retries, so a loader that keeps returning empty text is
        // called again on every invocation of this method.
        if (TextUtils.isEmpty(poolThreeString1)) {
            try {
                poolThreeString1 = StringPoolThree.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString2)) {
            try {
                poolThreeString2 = StringPoolThree.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString3)) {
            try {
                poolThreeString3 = StringPoolThree.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString4)) {
            try {
                poolThreeString4 = StringPoolThree.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString5)) {
            try {
                poolThreeString5 = StringPoolThree.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString6)) {
            try {
                poolThreeString6 = StringPoolThree.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString7)) {
            try {
                poolThreeString7 = StringPoolThree.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString8)) {
            try {
                poolThreeString8 = StringPoolThree.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString9)) {
            try {
                poolThreeString9 = StringPoolThree.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolThreeString10)) {
            try {
                poolThreeString10 = StringPoolThree.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolThreeString10);
                }
            } catch (Exception e) {
            }
        }
        // The result reflects only retries made during this call. Fields that were already
        // non-empty are not checked again, so a true result says nothing new about them.
        if (TextUtils.isEmpty(poolOneString1)) {
            try {
                poolOneString1 = StringPoolOne.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString2)) {
            try {
                poolOneString2 = StringPoolOne.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString3)) {
            try {
                poolOneString3 = StringPoolOne.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString4)) {
            try {
                poolOneString4 = StringPoolOne.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString5)) {
            try {
                poolOneString5 = StringPoolOne.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString6)) {
            try {
                poolOneString6 = StringPoolOne.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString7)) {
            try {
                poolOneString7 = StringPoolOne.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString8)) {
            try {
                poolOneString8 = StringPoolOne.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString8);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString9)) {
            try {
                poolOneString9 = StringPoolOne.getString9();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString9);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolOneString10)) {
            try {
                poolOneString10 = StringPoolOne.getString10();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolOneString10);
                }
            } catch (Exception e) {
            }
        }
        // Example: on a call where buttonTitle and buttonHint are empty but both loaders now
        // return text, both values are stored, ok is left as it was, and the next call skips both
        // fields.
        if (TextUtils.isEmpty(buttonTitle)) {
            try {
                buttonTitle = ButtonStrings.getButtonTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonHint)) {
            try {
                buttonHint = ButtonStrings.getButtonHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonPrompt)) {
            try {
                buttonPrompt = ButtonStrings.getButtonPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonLabel)) {
            try {
                buttonLabel = ButtonStrings.getButtonLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonCaption)) {
            try {
                buttonCaption = ButtonStrings.getButtonCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonFooter)) {
            try {
                buttonFooter = ButtonStrings.getButtonFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonTooltip)) {
            try {
                buttonTooltip = ButtonStrings.getButtonTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonSummary)) {
            try {
                buttonSummary = ButtonStrings.getButtonSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonNotice)) {
            try {
                buttonNotice = ButtonStrings.getButtonNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(buttonStatus)) {
            try {
                buttonStatus = ButtonStrings.getButtonStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(buttonStatus);
                }
            } catch (Exception e) {
            }
        }
        // A block whose field holds text costs one emptiness test, so a call where all 258 fields
        // hold text does 258 tests and calls no loaders.
        if (TextUtils.isEmpty(toastTitle)) {
            try {
                toastTitle = ToastStrings.getToastTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastHint)) {
            try {
                toastHint = ToastStrings.getToastHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastPrompt)) {
            try {
                toastPrompt = ToastStrings.getToastPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastLabel)) {
            try {
                toastLabel = ToastStrings.getToastLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastCaption)) {
            try {
                toastCaption = ToastStrings.getToastCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastFooter)) {
            try {
                toastFooter = ToastStrings.getToastFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastTooltip)) {
            try {
                toastTooltip = ToastStrings.getToastTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastSummary)) {
            try {
                toastSummary = ToastStrings.getToastSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastNotice)) {
            try {
                toastNotice = ToastStrings.getToastNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(toastStatus)) {
            try {
                toastStatus = ToastStrings.getToastStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(toastStatus);
                }
            } catch (Exception e) {
            }
        }
        // menuTitle to menuStatus are retried from MenuStrings in the standard ten-name order
        // shared with the other named groups.
        if (TextUtils.isEmpty(menuTitle)) {
            try {
                menuTitle = MenuStrings.getMenuTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuHint)) {
            try {
                menuHint = MenuStrings.getMenuHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuPrompt)) {
            try {
                menuPrompt = MenuStrings.getMenuPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuLabel)) {
            try {
                menuLabel = MenuStrings.getMenuLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuCaption)) {
            try {
                menuCaption = MenuStrings.getMenuCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuFooter)) {
            try {
                menuFooter = MenuStrings.getMenuFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuTooltip)) {
            try {
                menuTooltip = MenuStrings.getMenuTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuSummary)) {
            try {
                menuSummary = MenuStrings.getMenuSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuNotice)) {
            try {
                menuNotice = MenuStrings.getMenuNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(menuStatus)) {
            try {
                menuStatus = MenuStrings.getMenuStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(menuStatus);
                }
            } catch (Exception e) {
            }
        }
        // The alpha group is retried eighteenth, after menu, following the declaration order
        // rather than the alphabetical order of the group names.
        if (TextUtils.isEmpty(alphaFirstText)) {
            try {
                alphaFirstText = StringsAlpha.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaSecondText)) {
            try {
                alphaSecondText = StringsAlpha.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaThirdText)) {
            try {
                alphaThirdText = StringsAlpha.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaFourthText)) {
            try {
                alphaFourthText = StringsAlpha.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaFifthText)) {
            try {
                alphaFifthText = StringsAlpha.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaSixthText)) {
            try {
                alphaSixthText = StringsAlpha.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaSeventhText)) {
            try {
                alphaSeventhText = StringsAlpha.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaEighthText)) {
            try {
                alphaEighthText = StringsAlpha.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaNinthText)) {
            try {
                alphaNinthText = StringsAlpha.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(alphaTenthText)) {
            try {
                alphaTenthText = StringsAlpha.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(alphaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // In each block the field is overwritten before ok is updated, so even an empty result
        // replaces the old value; a previous null can become "", or null can stay null.
        if (TextUtils.isEmpty(deltaFirstText)) {
            try {
                deltaFirstText = StringsDelta.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaSecondText)) {
            try {
                deltaSecondText = StringsDelta.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaThirdText)) {
            try {
                deltaThirdText = StringsDelta.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaFourthText)) {
            try {
                deltaFourthText = StringsDelta.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaFifthText)) {
            try {
                deltaFifthText = StringsDelta.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaSixthText)) {
            try {
                deltaSixthText = StringsDelta.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaSeventhText)) {
            try {
                deltaSeventhText = StringsDelta.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaEighthText)) {
            try {
                deltaEighthText = StringsDelta.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaNinthText)) {
            try {
                deltaNinthText = StringsDelta.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(deltaTenthText)) {
            try {
                deltaTenthText = StringsDelta.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(deltaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // StringsGamma is retried with the same firstText() to tenthText() calls that were used at
        // initialization.
        if (TextUtils.isEmpty(gammaFirstText)) {
            try {
                gammaFirstText = StringsGamma.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaSecondText)) {
            try {
                gammaSecondText = StringsGamma.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaThirdText)) {
            try {
                gammaThirdText = StringsGamma.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaFourthText)) {
            try {
                gammaFourthText = StringsGamma.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaFifthText)) {
            try {
                gammaFifthText = StringsGamma.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaSixthText)) {
            try {
                gammaSixthText = StringsGamma.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaSeventhText)) {
            try {
                gammaSeventhText = StringsGamma.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaEighthText)) {
            try {
                gammaEighthText = StringsGamma.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaNinthText)) {
            try {
                gammaNinthText = StringsGamma.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(gammaTenthText)) {
            try {
                gammaTenthText = StringsGamma.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(gammaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // The message fields are retried through the same MessageStrings getters used by their
        // initializers, field by field.
        if (TextUtils.isEmpty(messageTitle)) {
            try {
                messageTitle = MessageStrings.getMessageTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageHint)) {
            try {
                messageHint = MessageStrings.getMessageHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messagePrompt)) {
            try {
                messagePrompt = MessageStrings.getMessagePrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(messagePrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageLabel)) {
            try {
                messageLabel = MessageStrings.getMessageLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageCaption)) {
            try {
                messageCaption = MessageStrings.getMessageCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageFooter)) {
            try {
                messageFooter = MessageStrings.getMessageFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageTooltip)) {
            try {
                messageTooltip = MessageStrings.getMessageTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageSummary)) {
            try {
                messageSummary = MessageStrings.getMessageSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageNotice)) {
            try {
                messageNotice = MessageStrings.getMessageNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(messageStatus)) {
            try {
                messageStatus = MessageStrings.getMessageStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(messageStatus);
                }
            } catch (Exception e) {
            }
        }
        // ErrorStrings getters are called again only for error fields that are null or empty;
        // filled ones keep their current text.
        if (TextUtils.isEmpty(errorTitle)) {
            try {
                errorTitle = ErrorStrings.getErrorTitle();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorTitle);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorHint)) {
            try {
                errorHint = ErrorStrings.getErrorHint();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorHint);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorPrompt)) {
            try {
                errorPrompt = ErrorStrings.getErrorPrompt();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorPrompt);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorLabel)) {
            try {
                errorLabel = ErrorStrings.getErrorLabel();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorLabel);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorCaption)) {
            try {
                errorCaption = ErrorStrings.getErrorCaption();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorCaption);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorFooter)) {
            try {
                errorFooter = ErrorStrings.getErrorFooter();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorFooter);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorTooltip)) {
            try {
                errorTooltip = ErrorStrings.getErrorTooltip();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorTooltip);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorSummary)) {
            try {
                errorSummary = ErrorStrings.getErrorSummary();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorSummary);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorNotice)) {
            try {
                errorNotice = ErrorStrings.getErrorNotice();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorNotice);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(errorStatus)) {
            try {
                errorStatus = ErrorStrings.getErrorStatus();
                if (ok) {
                    ok = !TextUtils.isEmpty(errorStatus);
                }
            } catch (Exception e) {
            }
        }
        // The zeta blocks mirror the zeta initializers one for one, from zetaFirstText to
        // zetaTenthText.
        if (TextUtils.isEmpty(zetaFirstText)) {
            try {
                zetaFirstText = StringsZeta.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaSecondText)) {
            try {
                zetaSecondText = StringsZeta.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaThirdText)) {
            try {
                zetaThirdText = StringsZeta.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaFourthText)) {
            try {
                zetaFourthText = StringsZeta.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaFifthText)) {
            try {
                zetaFifthText = StringsZeta.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaSixthText)) {
            try {
                zetaSixthText = StringsZeta.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaSeventhText)) {
            try {
                zetaSeventhText = StringsZeta.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaEighthText)) {
            try {
                zetaEighthText = StringsZeta.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaNinthText)) {
            try {
                zetaNinthText = StringsZeta.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(zetaTenthText)) {
            try {
                zetaTenthText = StringsZeta.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(zetaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // The theta fields are checked after zeta and before eta, in the same order as their
        // declarations.
        if (TextUtils.isEmpty(thetaFirstText)) {
            try {
                thetaFirstText = StringsTheta.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaSecondText)) {
            try {
                thetaSecondText = StringsTheta.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaThirdText)) {
            try {
                thetaThirdText = StringsTheta.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaFourthText)) {
            try {
                thetaFourthText = StringsTheta.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaFifthText)) {
            try {
                thetaFifthText = StringsTheta.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaSixthText)) {
            try {
                thetaSixthText = StringsTheta.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaSeventhText)) {
            try {
                thetaSeventhText = StringsTheta.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaEighthText)) {
            try {
                thetaEighthText = StringsTheta.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaNinthText)) {
            try {
                thetaNinthText = StringsTheta.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(thetaTenthText)) {
            try {
                thetaTenthText = StringsTheta.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(thetaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // The eta blocks are the last of the Greek-letter groups; only the poolEight checks follow
        // them.
        if (TextUtils.isEmpty(etaFirstText)) {
            try {
                etaFirstText = StringsEta.firstText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaFirstText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaSecondText)) {
            try {
                etaSecondText = StringsEta.secondText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaSecondText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaThirdText)) {
            try {
                etaThirdText = StringsEta.thirdText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaThirdText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaFourthText)) {
            try {
                etaFourthText = StringsEta.fourthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaFourthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaFifthText)) {
            try {
                etaFifthText = StringsEta.fifthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaFifthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaSixthText)) {
            try {
                etaSixthText = StringsEta.sixthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaSixthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaSeventhText)) {
            try {
                etaSeventhText = StringsEta.seventhText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaSeventhText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaEighthText)) {
            try {
                etaEighthText = StringsEta.eighthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaEighthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaNinthText)) {
            try {
                etaNinthText = StringsEta.ninthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaNinthText);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(etaTenthText)) {
            try {
                etaTenthText = StringsEta.tenthText();
                if (ok) {
                    ok = !TextUtils.isEmpty(etaTenthText);
                }
            } catch (Exception e) {
            }
        }
        // Only eight poolEight blocks exist, matching the eight declared fields, and they are the
        // last checks before the flag is returned.
        if (TextUtils.isEmpty(poolEightString1)) {
            try {
                poolEightString1 = StringPoolEight.getString1();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString1);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString2)) {
            try {
                poolEightString2 = StringPoolEight.getString2();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString2);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString3)) {
            try {
                poolEightString3 = StringPoolEight.getString3();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString3);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString4)) {
            try {
                poolEightString4 = StringPoolEight.getString4();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString4);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString5)) {
            try {
                poolEightString5 = StringPoolEight.getString5();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString5);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString6)) {
            try {
                poolEightString6 = StringPoolEight.getString6();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString6);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString7)) {
            try {
                poolEightString7 = StringPoolEight.getString7();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString7);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(poolEightString8)) {
            try {
                poolEightString8 = StringPoolEight.getString8();
                if (ok) {
                    ok = !TextUtils.isEmpty(poolEightString8);
                }
            } catch (Exception e) {
            }
        }
        // At this point, ok is false exactly when some retry in this call returned null or empty.
        // A true value does not mean every field is filled, since fields whose loaders threw stay
        // empty.
        return ok;
    }
}
