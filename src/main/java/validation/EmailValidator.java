package validation;

import android.util.Patterns;

import com.welsafen.softwaresolutions.link.validators.Exceptions.InvalidAccountViewModelException;
import com.welsafen.softwaresolutions.link.viewmodels.AccountViewModel;

import java.util.regex.Pattern;

/**
 * The account form's checks, the same that the create-account screen shows field by field: a user
 * name of at least 6 characters once trimmed, a password of at least 10 characters with an upper
 * and a lower case letter, a digit and a special character, a valid e-mail address, a country and a
 * language.
 */
public final class EmailValidator {
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*?[A-Z])(?=(.*[a-z])+)(?=(.*[\\d])+)(?=(.*[[\\\\()/\"#@~$!%*?&+,-.:';<=>^|`{}_\\]\\[]])+).{10,}$");

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Throws with the code of the first invalid field: 0 user name, 1 password, 3 e-mail, 4 country,
     * 5 language.
     */
    public static void validate(AccountViewModel account) throws InvalidAccountViewModelException {
        String userName = account.getUserName();
        if (userName == null || userName.trim().length() < 6) {
            throw new InvalidAccountViewModelException(0);
        }
        String password = account.getPassword();
        if (password == null || !PASSWORD.matcher(password).matches()) {
            throw new InvalidAccountViewModelException(1);
        }
        if (!isValid(account.getEmail())) {
            throw new InvalidAccountViewModelException(3);
        }
        if (account.getCountry() == null) {
            throw new InvalidAccountViewModelException(4);
        }
        if (account.getLanguage() == null) {
            throw new InvalidAccountViewModelException(5);
        }
    }
}
