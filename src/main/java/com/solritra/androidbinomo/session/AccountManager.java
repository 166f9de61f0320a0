package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.BalanceWebServiceData;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account the user trades on, demo or real (kept in the preferences), and the balances of
 * both. The balances come with the profile and with the socket's authorized and change_balance
 * events; each carries a version, and one older than the balance held is ignored.
 */
public class AccountManager {

    public interface AccountTypeListener {
        void onAccountTypeChanged(BuildFlavor oldType, BuildFlavor newType);
    }

    public interface BalanceListener {
        void onBalanceChanged(long realBalance, long demoBalance);
    }

    private static final String ACCOUNT_TYPE = "account_type";

    private final SharedPreferences preferences;
    private final List<AccountTypeListener> accountTypeListeners = new CopyOnWriteArrayList<>();
    private final List<BalanceListener> balanceListeners = new CopyOnWriteArrayList<>();
    private BuildFlavor accountType;
    private long realBalance;
    private long demoBalance;
    private long realVersion = -1;
    private long demoVersion = -1;

    public AccountManager(Context context, PhoenixService phoenixService, ProfileManager profileManager, SharedPreferences preferences) {
        this.preferences = preferences;
        accountType = BuildFlavor.valueOf(preferences.getString(ACCOUNT_TYPE, BuildFlavor.demo.name()));
        ActionListener<BalanceWebServiceData> balanceAction = new ActionListener<BalanceWebServiceData>("change_balance", null) {
            @Override
            public void onAction(BalanceWebServiceData data) {
                if (data != null) {
                    setBalances(data.balance, data.balance_version, data.demo_balance, data.demo_balance_version);
                }
            }
        };
        phoenixService.subscribe(balanceAction);
        phoenixService.subscribe(new ActionListener<BalanceWebServiceData>("authorized", null) {
            @Override
            public void onAction(BalanceWebServiceData data) {
                balanceAction.onAction(data);
            }
        });
        profileManager.addProfileListener(new ProfileManager.ProfileListener() {
            @Override
            public void onProfileChanged(Profile profile, Profile oldProfile) {
                if (profile != null && profile.balance != null && profile.demo_balance != null) {
                    setBalances(profile.balance, versionOf(profile.balance_version), profile.demo_balance, versionOf(profile.demo_balance_version));
                }
            }
        });
    }

    private static long versionOf(Long version) {
        return version != null ? version : 0;
    }

    private synchronized void setBalances(long real, long realVersion, long demo, long demoVersion) {
        if (realVersion >= this.realVersion) {
            this.realBalance = real;
            this.realVersion = realVersion;
        }
        if (demoVersion >= this.demoVersion) {
            this.demoBalance = demo;
            this.demoVersion = demoVersion;
        }
        for (BalanceListener listener : balanceListeners) {
            listener.onBalanceChanged(this.realBalance, this.demoBalance);
        }
    }

    public BuildFlavor getAccountType() {
        return accountType;
    }

    public void setAccountType(BuildFlavor newType) {
        BuildFlavor oldType = accountType;
        if (oldType == newType) return;
        accountType = newType;
        preferences.edit().putString(ACCOUNT_TYPE, newType.name()).apply();
        for (AccountTypeListener listener : accountTypeListeners) {
            listener.onAccountTypeChanged(oldType, newType);
        }
    }

    public boolean isDemo() {
        return accountType == BuildFlavor.demo;
    }

    public boolean isReal() {
        return accountType == BuildFlavor.real;
    }

    public long getBalance(BuildFlavor type) {
        return type == BuildFlavor.real ? realBalance : demoBalance;
    }

    public long getCurrentBalance() {
        return getBalance(accountType);
    }

    public void addAccountTypeListener(AccountTypeListener listener) {
        accountTypeListeners.add(listener);
    }

    public void removeAccountTypeListener(AccountTypeListener listener) {
        accountTypeListeners.remove(listener);
    }

    public void addBalanceListener(BalanceListener listener) {
        balanceListeners.add(listener);
    }

    public void removeBalanceListener(BalanceListener listener) {
        balanceListeners.remove(listener);
    }
}
