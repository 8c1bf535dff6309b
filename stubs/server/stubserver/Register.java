// Part of the stub server: the stand-in for the app's backend (see DESIGN.md).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

/**
 * /register: SMS codes. There is no SMS gateway; the code is printed to the log (and, as the app
 * reads a chcode from the reply, sent back too).
 */
class Register extends Handler {
    Register() {
        super("/register");
    }

    @Override
    protected Object handle(int cmd, JSONObject head, JSONObject con) {
        switch (cmd) {
            case 10001:
                return getChcode(con);
            default:
                throw unknown();
        }
    }

    /** phone, flag (0 register, 1 reset password), sign = 10001 + phone * 0xFFFFFFFF. */
    private Object getChcode(JSONObject con) {
        long phone = con.getLongValue("phone");
        int flag = con.getIntValue("flag");
        if (con.getLongValue("sign") != 10001 + phone * 0xFFFFFFFFL) {
            throw fail("签名错误");
        }
        boolean known = store.account(phone) != null;
        if (flag == 0 && known) {
            throw fail("该手机号已注册");
        }
        if (flag == 1 && !known) {
            throw fail("该手机号未注册");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        store.putCode(phone, flag, code);
        System.out.println("[stub] SMS code for " + phone + " (flag " + flag + "): " + code);
        return obj("chcode", code);
    }
}
