/*
 * Shows a registration screen that collects a mobile number, password, email, company, name and
 * serial code, checks them locally and posts them to the server through Retrofit. onCreate
 * inflates the layout, and initView binds the views and sets their click listeners. The sign-up
 * button leads into signUpFunc, which validates in a fixed order and stops at the first failure
 * with a toast. Consent is held only by which drawable ivUserAgree currently shows: its click
 * listener swaps between the agree and disagree images, and signUpFunc reads the same image to
 * decide whether to send the request. The two text links open dialogs holding the service and
 * privacy texts.
 */
package com.qualera.armcode;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;
import com.qualera.armcode.network.HttpInterface;
import com.qualera.armcode.network.RetrofitCreator;
import com.qualera.armcode.network.UserInfo;
import com.qualera.armcode.utils.LoginInfo;
import com.qualera.armcode.utils.VersionUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignUpActivity extends AppCompatActivity {
  /**
   * Log tag shared by the Log.d calls in signUpFunc and in the network failure callback.
   */
  private final String TAG = "PRINTER LOG TAG";
  private final String baseUrl = "http://203.0.113.1:8888";

  /**
   * Kept as a field so its click listener can animate the same button it is attached to.
   */
  private Button btnSignup;

  /**
   * Text links that open the service and privacy dialogs; both are bound in initView.
   */
  private TextView tvServiceAgree;
  private TextView tvPrivacyAgree;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView runs. findViewById searches the inflated content view
    // and would return null otherwise, so the listener setup would throw.
    setContentView(R.layout.signup_activity);

    // initView has to finish before any click can reach signUpFunc, because signUpFunc reads the
    // fields assigned there.
    initView();
  }

  /**
   * 初始化相关视图
   */
  private void initView() {

    // Binds all six input fields and the agreement image. signUpFunc and the listeners read these
    // fields later and rely on them being set here.
    etMobile = findViewById(R.id.etMobile);
    etPasswd = findViewById(R.id.etPasswd);
    etEmail = findViewById(R.id.etEmail);
    etCompany = findViewById(R.id.etCompany);
    etName = findViewById(R.id.etName);
    etSN = findViewById(R.id.etSN);
    btnSignup = findViewById(R.id.btnSignup);
    ivUserAgree = findViewById(R.id.ivUserAgree);
    tvServiceAgree = findViewById(R.id.tvServiceAgree);
    tvPrivacyAgree = findViewById(R.id.tvPrivacyAgree);

    btnSignup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Scales from 75% to 100% on both axes around the view's centre (pivot 0.5 relative to
        // itself) over 100 ms as a brief press effect. fillAfter leaves the view at its end scale
        // of 1. Each clickable view below repeats the same effect.
        ScaleAnimation animation = new ScaleAnimation(0.75f, 1f, 0.75f, 1f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        btnSignup.startAnimation(animation);

        // startAnimation returns at once, so validation and any request begin while the 100 ms
        // effect is still playing.
        signUpFunc();
      }
    });

    ivUserAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.75f, 1f, 0.75f, 1f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        ivUserAgree.startAnimation(animation);

        // ConstantState objects are compared because each getDrawable call returns a separate
        // Drawable instance. Drawables loaded from the same resource normally share one
        // ConstantState, so equality shows which image is displayed.
        Drawable.ConstantState ivUserAgreeCurr = ivUserAgree.getDrawable().getCurrent().getConstantState();

        Drawable.ConstantState agree = getDrawable(R.drawable.user_agree).getConstantState();

        Drawable.ConstantState disagree = getDrawable(R.drawable.user_disagree).getConstantState();

        // Both checks test ivUserAgreeCurr, which is captured before any swap. After the first
        // branch sets the disagree image, the second check does not flip it back, so one click
        // toggles once. If the image matches neither state, nothing changes.
        if (ivUserAgreeCurr.equals(agree)) {
          ivUserAgree.setImageDrawable(getDrawable(R.drawable.user_disagree));
        }

        if (ivUserAgreeCurr.equals(disagree)) {
          ivUserAgree.setImageDrawable(getDrawable(R.drawable.user_agree));
        }
      }
    });

    tvServiceAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.75f, 1f, 0.75f, 1f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        tvServiceAgree.startAnimation(animation);

        // Builds a cancelable dialog whose message is the full service agreement text, held as a
        // constant string.
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        builder.setCancelable(true);
        builder.setTitle("服务协议");
        builder.setMessage("条幅打印用户许可安装协议\n" +
          "\n" +
          "用户须知：在此特别提醒各位用户认真阅读、充分理解本《软件许可及安装协议》（下称《协议》）——用户应认真阅读充分理解本《协议》中各条款。您的安装、使用、获取和登录条幅打印app等行为将视为对本《协议》的接受，并同意接受本《协议》各项条款的约束。\n" +
          "\n" +
          "本《协议》是您（下称“用户”）与条幅打印（下称“公司”）之间关于用户安装、使用软件，注册、使用、管理软件；以及使用公司提供的相关服务所订立的协议。本《协议》描述公司与用户之间关于“软件”许可使用及服务相关方面的权利义务。“用户”是指通过公司提供的获取软件授权和条幅打印注册的途径获得软件产品及号码授权许可以及使用公司提供的相关服务的个人或组织。\n" +
          "\n" +
          "本《协议》可由公司随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知。用户可重新下载安装本软件或网站查阅最新版协议条款。在公司修改《协议》条款后，如果用户不接受修改后的条款，请立即停止使用公司提供的软件和服务，用户继续使用公司提供的软件和服务将被视为已接受了修改后的协议。除本《协议》有明确规定外，本《协议》并未对利用本“软件”使用的公司或合作单位的其他服务规定相关的服务条款。对于这些服务，一般有单独的服务条款加以规范，用户须在使用有关服务时另行了解与确认。单独的服务条款与本协议有冲突的地方，以单独的服务条款为准。如用户使用该服务，视为对相关服务条款的接受。\n" +
          "\n" +
          "1.知识产权声明\n" +
          "\n" +
          "本“软件”是由公司开发。“软件”的一切版权、商标权、专利权、商业秘密等知识产权，以及与“软件”相关的所有信息内容，包括但不限于：文字表述及其组合、图标、图饰、图表、色彩、界面设计、版面框架、有关数据、印刷材料、或电子文档等均受中华人民共和国著作权法、商标法、专利法、反不正当竞争法和相应的国际条约以及其他知识产权法律法规的保护，除涉及第三方授权的软件或技术外，公司享有上述知识产权。\n" +
          "\n" +
          "2.软件授权范围\n" +
          "\n" +
          "2.1用户可以在个人计算机或者手机上安装、使用、显示、运行本软件。\n" +
          "\n" +
          "2.2保留权利：未明示授权的其他一切权利仍归公司所有，用户使用其他权利时须另外取得公司的书面同意。\n" +
          "\n" +
          "2.3除本《协议》有明确规定外，本《协议》并未对利用本软件访问的公司或合作单位的其他服务规定相关的服务条款，对于这些服务有可能有单独的服务条款加以规范，请用户在使用有关服务时另行了解与确认。\n" +
          "\n" +
          "3.关于软件使用\n" +
          "\n" +
          "3.1用户可以通过条幅打印蓝牙打印机的机器码来注册条幅打印账号并使用APP提供的各种服务功能。\n" +
          "\n" +
          "3.2用户可以通过公司提供的网址、在线APP商店等方式获得本公司软件下载。\n" +
          "\n" +
          "3.3用户注册成功后，经公司客服审核通过即可使用全部APP服务。账号服务仅限本人使用，不得转借他人。\n" +
          "\n" +
          "4.法律责任与免责\n" +
          "\n" +
          "4.1利用的许可\n" +
          "\n" +
          "4.2公司特别提请用户注意：公司为了保障公司业务发展和调整的自主权，公司拥有随时自行修改或中断软件授权而不需通知用户的权利，如有必要，修改或中断会以通告形式公布于公司网站重要页面上。\n" +
          "\n" +
          "4.3用户违反本《协议》或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿公司与合作公司、关联公司，并使之免受损害。\n" +
          "\n" +
          "4.4使用本“软件”由用户自己承担风险，公司及合作单位对本“软件”不作任何类型的担保，不论是明示的、默示的或法令的保证和条件，包括但不限于本“软件”的适销性、适用性、无病毒、无疏忽或无技术瑕疵问题、所有权和无侵权的明示或默示担保和条件，对在任何情况下因使用或不能使用本“软件”所产生的直接、间接、偶然、特殊及后续的损害及风险，公司及合作单位不承担任何责任。\n" +
          "\n" +
          "4.5使用本“软件”涉及到互联网服务，可能会受到各个环节不稳定因素的影响，存在因不可抗力、计算机病毒、黑客攻击、系统不稳定、非法内容信息、骚扰信息屏蔽以及其他任何网络、技术、通信线路、信息安全管理措施等原因造成的用户的经济损失，公司及合作单位不承担任何责任。\n" +
          "\n" +
          "4.6用户因第三方如电信部门的通讯线路故障、技术问题、网络、电脑故障、系统不稳定性及其他各种不可抗力原因而遭受的一切损失，公司及合作单位不承担责任。\n" +
          "\n" +
          "4.7因技术故障等不可抗事件影响到服务的正常运行的，公司及合作单位承诺在第一时间内与相关单位配合，及时处理进行修复，但用户因此而遭受的一切损失，公司及合作单位不承担责任。\n" +
          "\n" +
          "5.其他条款\n" +
          "\n" +
          "5.1本《协议》所定的任何条款的部分或全部无效者，不影响其它条款的效力。\n" +
          "\n" +
          "5.2本《协议》的解释、效力及纠纷的解决，适用于中华人民共和国法律。若用户和公司之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户在此完全同意将纠纷或争议提交公司所在地人民法院管辖。\n" +
          "\n" +
          "5.3本《协议》版权由公司所有，公司保留一切解释权利。本文中提及的软件和服务名称有可能为公司的注册商标或商标，受法律保护。\n" +
          "\n" +
          "\n" +
          "\n" +
          "如您对本服务协议有任何问题或建议，请在工作时间联系客服。\n" +
          "\n" +
          "再次感谢您的耐心阅读！");
        // A null listener still dismisses the dialog when the close button is pressed.
        builder.setPositiveButton("关闭", null);
        builder.create().show();
      }
    });

    tvPrivacyAgree.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.75f, 1f, 0.75f, 1f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        tvPrivacyAgree.startAnimation(animation);

        // Same dialog pattern as the service agreement, with the privacy text as its message.
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        builder.setCancelable(true);
        builder.setTitle("隐私协议");
        builder.setMessage("隐私条款\n" +
          "\n" +
          "欢迎您使用我们的产品和服务!\n" +
          "\n" +
          "在使用我们的产品前，请仔细阅读我们的《隐私政策》。您对我们的产品的浏览或使用，将被视为您完全接受本《隐私政策》，并承诺遵守所有适用的法律和法规。\n" +
          "\n" +
          "本条例中“我们”，“公司”均是指条幅打印。“APP”指“条幅打印”APP，\"您\"是指使用我们的产品的用户（无论是否购买设备或绑定打印机）以及收费服务的购买方。\"我们的产品\"，包括我们所提供的硬件、软件产品和这些软件产品的相关服务（由我们和/或我们分布于全国的各分支机构、关联公司或合作伙伴为您提供），我们所提供的软件和应用产品包括“条幅打印”APP，以及公司提供其他打印服务的平台。\n" +
          "\n" +
          "一、 《隐私政策》适用的范围和内容\n" +
          "\n" +
          "感谢您选择使用我们的产品和服务，您可以通过多种不同的方式使用我们的服务。我们希望通过我们的《隐私政策》让您清楚地了解我们对信息的收集、使用方式，以及您可采用什么方式来保护自己的隐私权。如果您不同意我们的《隐私政策》， 请勿使用我们的产品和服务，如果您已经开始使用我们的产品和服务，请您立即终止使用，您的浏览或使用行为，即视为您同意本《隐私政策》适用于您。\n" +
          "\n" +
          "我们的《隐私政策》解释了以下几个方面的问题：\n" +
          "\n" +
          "（1） 个人信息收集目的与分类；\n" +
          "\n" +
          "（2） 收集信息的范围和方式；\n" +
          "\n" +
          "（3） 我们为您提供的选择，包括如何访问、查阅和更新个人信息；\n" +
          "\n" +
          "（4） 个人信息的使用和设置；\n" +
          "\n" +
          "（5） 个人信息的共享、披露与公开；\n" +
          "\n" +
          "（6） 信息安全等。\n" +
          "\n" +
          "二、 更新\n" +
          "\n" +
          "根据法律和监管政策变化，我们的《隐私政策》正在不断改进中，随着我们的产品和服务范围的扩大，我们可能随时更新《隐私政策》。请您经常查看以了解最新的《隐私政策》。 如果相关更新造成您在本《隐私政策》下权利的实质减少，我们将在修订生效前通过在产品界面显著位置提示、网站公告或向您发送电子邮件的方式通知您。您在此后对我们的产品的继续使用，将被视为您完全接受此等更新。如果您不同意更改后的《隐私政策》，请您立即终止使用我们的产品和服务。\n" +
          "\n" +
          "三、 个人信息收集目的与分类\n" +
          "\n" +
          "1. 信息收集目的\n" +
          "\n" +
          "我们通过网站、软件和其他应用程序向您提供服务。我们收集您的信息的目的是为了实现向您提供产品和服务的目的（产品设计功能随着各个具体产品而有差异， 您应当自行了解熟悉这些差异并根据自己的需求和情况进行隐私设置），改善您在 使用我们的产品和服务过程中的体验，帮助您更便捷地使用我们的产品和服务，并更加快捷准确地获取您所需要的信息，以及在符合法律并尊重隐私的前提下，进行大数据应用的商业探索。\n" +
          "\n" +
          "2. 信息的分类\n" +
          "\n" +
          "按是否能辨识您的个人身份，您使用我们的产品和服务时产生的信息可以分为以下两类：\n" +
          "\n" +
          "（1） 可辨识个人身份的信息：主要包括您提交的信息，例如邮件地址或电话号码等能够用来直接辨认、追查、鉴别、确认您个人真实身份的信息。\n" +
          "\n" +
          "（2） 不可辨识个人身份的信息：主要包括您使用我们的产品和服务时我们获取的信息，例如使用记录等与您有关但无法直接辨认、追查、鉴别、确认个人真实身份的信息。\n" +
          "\n" +
          "3.产品信息保护的设计考虑因素：\n" +
          "\n" +
          "本产品有关个人信息保护的设计考虑以下因素：\n" +
          "\n" +
          "（1）产品和服务的提供；\n" +
          "\n" +
          "（2）用户终端设备操作系统的安全设置因素（通常是指Android 和IOS 系统不同的安全设置）\n" +
          "\n" +
          "（3）《中华人民共和国网络安全法》、 《欧盟通用数据保护条例》 （EU General Data Protection Regulation）及其他可适用法律法规规定和强制性标准\n" +
          "\n" +
          "（4）同行业、类似产品或者现有技术和市场状态下所能达到信息保护的水平；\n" +
          "\n" +
          "（5）推荐性 标准、用户投诉反馈的意见；\n" +
          "\n" +
          "（6）其他有利于改善产品和服务并改进网络信息安全的 措施。\n" +
          "\n" +
          "四、 收集信息的范围和方式\n" +
          "\n" +
          "1. 您提交的信息\n" +
          "\n" +
          "（1） 您提交的注册信息以及按照行业惯常情况和产品需要收集的信息\n" +
          "\n" +
          "当您注册账户时，为识别用户身份并便于联系，您应提供真实有效的手机号码等信息。您了解并同意，在必要的情况下（例如：注销账户等），我们可根据您的注册信息识别您的身份，以防止别人冒用您的身份进行操作，影响您对我们的产品和服务的正常使用。\n" +
          "\n" +
          "（2） 您上传的数据信息\n" +
          "\n" +
          "您在使用我们的产品和服务时上传的图片、文档、字体等数据信息可能属于您或者他人受法律保护之个人信息，可能涉及您本人或者他人隐私，或者可能受著作权法等法律保护，您应当确保已获得许可拥有必要权利以复制、上传这些数据信息，并请您进行适当的设置和采取适当的安全防护措施，以防止该信息泄漏损害权利人的利益。请高度注意保护您自己或者他人的数据信息，未经授权不得擅自披露或公开。\n" +
          "\n" +
          "2. 您使用我们的产品和服务时我们获取的信息\n" +
          "\n" +
          "为了向您提供更优质的服务，我们的产品根据产品本身的需求，为履行产品服务的合同目的而收集信息，例如收集您上传的图片、文档信息。我们亦按照互联网行业通常惯例记录并分析您对我们的产品和服务的使用及使用方式等相关信息，这类信息包括：硬件型号和ID 识别信息、操作系统版本、系统活动等设备信息，IP 地址、账户登陆或登出、点击广告等日志信息，Web Beacon 或Cookies 信息，浏览器版本信息等。您可以通过安全软件或者手机自带的功能进行权限管理，我们的产品设置也尽可能在获得您的许可与用户体验之间寻求平衡，例如首次使用相关功能时提示要求您授权，但之后则不再频繁提示以免影响用户体验。但根据这些产品的功能设置，如果您不开放相应权限，则可能无法使用产品的相应功能实现您的目的。收集您安装应用的信息目的在于了解分析我们产品可能与哪些产品一起被用户选用。操作系统等信息也是对您进行安全提示等确保产品安全之所需。包括上述信息在内，我们收集和/或使用的信息，包括用户个人信息、非用户个人信息、第三方平台记录信息等。\n" +
          "\n" +
          "3. 您同意我们的上述收集的信息范围将可能随着法律和监管政策、技术和商业发展、用户反馈等因素而适当予以调整。\n" +
          "\n" +
          "五、 个人信息的访问、查阅和更新\n" +
          "\n" +
          "您可以访问、查阅和更新（为保证我们在必要时可以及时联络您，您应当在信息变化 后及时操作某些更新）您的个人信息，为确保安全，您仅在登陆后才能进行上述操作。如您的个人信息发生变更，请您及时登录账户并进行更新。\n" +
          "\n" +
          "六、 注销个人账户\n" +
          "\n" +
          "您可以联系我们请求注销您的账户，我们将在合理时间内尽快响应您的请求。您的账户注销后，我们无义务保留和提供您账户下的信息。如果您相应要求，除法律法规另有规定外，我们将删除您的个人信息。\n" +
          "\n" +
          "七、 个人信息的使用和设置\n" +
          "\n" +
          "一旦您使用我们的产品和服务，意味着您同意授权我们收集和处理您的信息，包括设备、软件的用户信息，个人信息。信息的使用目的仅为优化软件界面交互，我们不使用或披露特定的信息。\n" +
          "\n" +
          "用户上传的内容信息（主要体现为您上传的图片、文档信息、字体，但您应当同时承诺您享有其中所涉及的知识产权或已取得相关许可，合法合规且不侵犯任何第三方权利）将在文件转换7天后，将自动永远从我们的服务器删除。\n" +
          "\n" +
          "您理解并同意，您公开的信息（包括您上传的数据信息中根据您的选择，或我们的默认设置所分享的信息，例如您分享的设备、文档、用户名）可能会被其他使用我们的产品和服务的用户所浏览、转发以及评论。您可以自行通过选择是否上传某些数据信息、是否启用我们的产品的特定功能实现对重要信息的保护。为了预防他人滥用个人信息造成骚扰，我们建议您关注并尽快熟悉产品的功能设置。默认设置是根据综合考虑行业惯例、大部分用户的通常需求和产品形态等因素进行的设置，可能适用于大部分用户但未必适用于您的个别需求。如果我们需要在本《隐私政策》说明的情形 之外使用您的信息，我们会事先征求您的同意。\n" +
          "\n" +
          "您与之共享该文件或协作的其他用户，将可以看见您的个人注册信息，包括但不限于账户、用户名和其他您设置为可共享的信息。该信息仅为识别文件所有者之目的。 我们的产品可能将在正常运行期间向您要求获得以下授权：\n" +
          "\n" +
          "1. 蓝牙：确定打印机的版本\n" +
          "\n" +
          "2. 定位：确定打印机的位置\n" +
          "\n" +
          "3. 相机及文件：使用您的设备相册进行照片打印\n" +
          "\n" +
          "上述授权如未完全同意，产品的相关功能可能无法按设计运行。\n" +
          "\n" +
          "八．大数据应用\n" +
          "\n" +
          "我们的产品以及其他服务可能跟随信息社会发展趋势进行大数据应用的商业探索，对于各类数据资源有可能在进行合规研究并确认有关操作合法合规后进行数据挖掘、处理和匹配，我们理解用户关于个人信息保护和隐私保护的担心，也充分关注一旦被认定违规可能的严重法律风险，因此承诺这些尝试都将完成前述基于研究的确认之后才进行。\n" +
          "\n" +
          "九．个人信息的共享和第三方服务\n" +
          "\n" +
          "1.除非本《隐私政策》另有说明，否则未经您同意，我们不会在我们或关联公司、合作伙伴或解决方案供应商等相关公司之外共享您的个人信息，尤其不会将您的信息出售、出租或以其他方式分发（如果发现窃取、贩卖、擅自存储相关个人信息， 请向我们举报并提供尽可能详细的线索以便我们调查处理）。\n" +
          "\n" +
          "2.我们的部分服务可能是与上述相关公司合作而为您提供的，因此，您同意我们将您的信息提供给该上述相关公司，从而为您提供相应的服务。该相关公司仅以提供相应的服务为目的使用您的信息，我们通过与上述相关公司签订保密协议或在合同中设置保密条款等方式确保这些信息的安全使用。在您使用相关服务过程中，该相关公司也将承担与我们同等的责任以保护您的信息安全。如果上述相关公司未能保护您的信息安全，我们将依照合同和法律规定追究其违约责任等，我们也可能与您进行协商，获得您的授权，授权我们以自身名义代您追究其侵犯您的“个人信息得到保护的权利”的法律责任。\n" +
          "\n" +
          "3.我们的产品可能支持第三方服务，并可能不时更换第三方服务商，您理解和同意，如果您通过我们的产品使用第三方服务，您的个人信息保护适用该第三方的隐私政策。\n" +
          "\n" +
          "4.我们的产品集成了第三方的SDK或其他类似的应用程序，如果SDK收集使用个人信息的目的、方式、范围发生变化时，我们会以适当方式通知并提醒终端用户阅读。\n" +
          "\n" +
          "十．可辨识个人身份的信息的披露与公开\n" +
          "\n" +
          "我们尊重并保护您的隐私，承诺不会在本《隐私政策》说明之外将用户的可辨识个人身份的信息以及用户其他数据披露给任何第三方机构或个人，但以下情况除外：\n" +
          "\n" +
          "1. 您同意公开您的个人信息，包括但不限于产品默认设置或者您自行调整的设置；\n" +
          "\n" +
          "2. 根据法律规定、政府部门或司法机关依法要求提供用户个人信息；\n" +
          "\n" +
          "3. 在紧急且必要的情况下，为保护合法信息或其他用户的合法权益，或为保护公共安全和公众利益之目的。\n" +
          "\n" +
          "在上述第 2、3 点的情况下，我们将尽最大努力向您通知披露事宜。您理解并同意，在上述第 2、3 点的情况下，我们向您发出的通知系我们基于迅速、完整的原则而作出的，如因客观原因或基于合理的理由导致通知无法及时发出，您理解并同意我们对此不承担责任。\n" +
          "\n" +
          "十一．破产/被售/合并后的隐私保护\n" +
          "\n" +
          "如果我们出售公司资产、与另一经营实体合并或申请破产等，我们在服务过程中收集的信息可能作为我们的资产而被转让，受让该等资产的其他实体可继续按法律规定和本《隐私政策》约定继续使用这些信息。\n" +
          "\n" +
          "如果发生上述情形后您对于我们的信任发生改变，您可以选择按照现有规则注销账户。\n" +
          "\n" +
          "十二．信息安全\n" +
          "\n" +
          "我们采取各种安全技术和手段来保护存储在系统上的信息及数据安全，使其免受未经授权的访问、使用或公开，具体技术措施将根据技术发展和业务发展而随时调整。我们会尽最大努力保护您的信息安全，但由于互联网安全环境的复杂性，尽管我们采取前述安全技术和手段，但同时也请您理解，在信息网络上不存在完善的可对抗一切风险的安全措施。\n" +
          "\n" +
          "我们按照《中华人民共和国网络安全法》之规定，履行网络信息安全义务。但也请您理解影响网络安全的因素很多，对于非我们的原因造成的网络信息安全风险， " +
          "我们仍应当及时进行技术补救或者采取防范措施，但不承担法律责任。\n" +
          "\n" +
          "十三．泄密行为的救济\n" +
          "\n" +
          "一旦发生或者可能发生您的个人信息泄露、毁损、丢失的情况时，我们将立即采取补救措施，及时告知您（网站警示信息、网站公告、推送通知、短信、电话或电子邮件方式）并向有关主管部门报告；在前述情况下且威胁程度较高时，我们的补救措施可能包括对所涉账户暂停服务（将在可行的第一时间恢复）；如果我们的补救措施需要您的协助，请给予配合。\n" +
          "\n" +
          "如果您发现您的个人信息发生或可能发生泄露，请及时通知我们。我们会尽最大努力采取合理措施提供协助。\n" +
          "\n" +
          "十四．针对未成年人的隐私条款\n" +
          "\n" +
          "我们十分重视未成年人隐私和数据的安全和保护。在我们未被明确告知的情况下，我们无法识别使用者是否确属未成年人。在我们已知用户是未成年人的情况下，我们不 会使用未成年人的个人信息，也不会向任何第三方披露未成年人的可辨识个人身份信息，除非为了向未成年人提供必要且紧急的帮助，或者其他本《隐私政策》所说明的 情形外。未成年人的监护人或利益相关方如果发现我们的产品存在未成年人信息问题， 请通过企业客服进行投诉，经核实后我们将尽快按要求删除、销户或作其他处理。如果相关立法的发展，对未成年人的隐私保护提出了新要求，我们将第一时间采取进一 步举措，确保严格合规。\n" +
          "\n" +
          "十五．法律和管辖\n" +
          "\n" +
          "我们依照法律制定《隐私政策》对隐私和个人信息进行保护。您浏览或使用我们的产品的，表示您同意该浏览或使用行为受中华人民共和国法律的约束，且您同意受中华人民共和国法院的管辖。相关争议应当协商解决，协商不成的，各方一致同意至示例公司住所地有管辖权的法院诉讼解决。\n" +
          "\n" +
          "十六．风险与免责\n" +
          "\n" +
          "若因下列事件导致您的个人信息和隐私泄露，我们将尽最大努力进行补救或为您提供协助，但您同意我们无需承担任何责任：\n" +
          "\n" +
          "1. 因病毒、木马、黑客攻击而导致的信息泄露；\n" +
          "\n" +
          "2. 由于您将用户密码告知他人，或导致他人掌握您的用户密码，或与他人共享注册账户，由此导致的任何个人信息的泄漏；\n" +
          "\n" +
          "3. 任何其他非因示例公司的原因导致的个人信息泄漏。\n" +
          "\n" +
          "十七．个人信息的存储\n" +
          "\n" +
          "我们收集的信息可能由阿里云或其关联公司或服务提供商的服务器进行存储和处理，由于我们的产品在全球范围内用户都可下载和使用，这些服务器根据服务的需要可能分布在中国（为本条款之目的，不包含港澳台地区）或其他国家/地区。\n" +
          "\n" +
          "十八．适用于某些国家/地区的特别规定\n" +
          "\n" +
          "在中国（为本条款之目的，不包含港澳台地区）运营中收集和产生的个人信息遵守《中华人民共和国网络安全法》关于关键信息基础设施个人信息和重要业务数据出境的相关规定。\n" +
          "\n" +
          "在中国香港特别行政区、澳门特别行政区和台湾地区，我们的产品和服务将遵守包括《香港个人资料（私隐）条例》在内的该等各地区的可适用法律规范的要求。在《欧盟通用数据保护条例》（EU General Data Protection Regulation）对我们提供的服务可适用的情形下，我们承诺，您同时享有该条例项下的相关权益，包括但不限于数据访问权（您可以从我们处获得关于是否正在处理与您有关的个人数据、处理地点以及处理目的的确认等）、数据迁移权（在有关条件下，依照您的请求，我们将向您提供符合该条例规定的形式的您的数据，或向指定的其他数据控制者传输您的数据）、被遗忘权（在有关条件下，依照您的请求，我们将无不当延误地删除所有有关您的个人\\数据）。在美国，我们的产品和服务将遵守包括美国《隐私权法案》（Privacy Act）、《电子通信隐私法案》（Electronic Communications Privacy Act）、《儿童在线隐私保护法案》（Children's Online Privacy Protection Act）在内的可适用法律规范的要求。\n" +
          "\n" +
          "如果可适用法律规范所规定的您的有关权益与本《隐私政策》的内容有不符之处，以该可适用法律规范的规定为准，但前述可适用法律规范的规定如与本《隐私政策》约定的适用法律的强制性规定有冲突处，我们将在优先遵守该等强制性规定的前提下，尽可能遵守该可适用法律规范的规定。\n" +
          "\n" +
          "十九．独立性\n" +
          "\n" +
          "如果本《隐私政策》存在违反其所应适用的法律之内容，则该部分内容以相关法律为准。如本《隐私政策》有任何未涉及之内容，则该部分内容以相关法律为准。如果本《隐私政策》的任何条款或者部分根据其所应适用的法律被宣告或判决违反法律、无效或不可执行，则该违反法律、无效或不可执行并不影响本《隐私政策》其他条款的效力，本《隐私政策》可经删除该等违法、无效或不可执行的条款后解释。\n" +
          "\n" +
          "二十．《隐私政策》的执行\n" +
          "\n" +
          "我们会定期检查本《隐私政策》的执行情况。如果您对我们的《隐私政策》有任何疑问、建议、投诉或举报，请联系我们。主题：《隐私政策》的问题。我们高度重视您的信息安全，并专门设有信息安全委员会，负责牵头和协调有关部门处理信息安全事务，定期自查信息安全风险等级；同时，信息安全委员会负责人任数据保护官，其职责包括确保全公司层面对信息安全承诺的实际履行等。\n" +
          "\n" +
          "生效日期：2023年03月08日");
        // As above, the null listener only closes the dialog.
        builder.setPositiveButton("关闭", null);
        builder.create().show();
      }
    });
  }

    // 输入控件对应的全局对象
    private EditText etMobile;
    private EditText etPasswd;
    private EditText etEmail;
    private EditText etCompany;
    private EditText etName;
    private EditText etSN;

    // 同意用户协议的按钮图标全局变量
    private ImageView ivUserAgree;

    // 注册用户函数实现
    private void signUpFunc(){
        // 从文本框里获取输入的文本
        String mobileText = etMobile.getText().toString();
        String passwdText = etPasswd.getText().toString();
        String emailText = etEmail.getText().toString();
        String companyText = etCompany.getText().toString();
        String nameText = etName.getText().toString();
        // toString copies each Editable into a String. The values used for the checks and the
        // request therefore stay fixed even if the user keeps typing.
        String SNText = etSN.getText().toString();

        // Writes the raw mobile number to the debug log under TAG.
        Log.d(TAG,"mobileText ---> "+mobileText);

        Log.d(TAG,"mobileText ---> "+mobileText);

        Log.d(TAG,"mobileText ---> "+mobileText);

        // 检测输入的内容是否合规
        // 输入任一内容为空则退出
        if (!isValid(mobileText, passwdText, emailText, companyText, nameText, SNText)){
            // Each failed check returns immediately, so only the first problem is reported. For
            // example, an empty email gives the empty-field message, not the email-format one.
            showMsg("全部内容不能为空！请输入！");
            return;
        }

        // 输入手机格式不正确则退出
        if (!isMobile(mobileText)){
            showMsg("手机格式不对，请检查！");
            return;
        }

        // 输入邮箱格式不正确则退出
        if (!isEmail(emailText)){
            showMsg("电子邮箱格式不对，请检查！");
            return;
        }

        // 输入密码长度需大于等于8小于等于16，否则退出
        if(passwdText.length() < 8 || passwdText.length() > 16){
            // length() counts UTF-16 units. "abc12345" (8) passes, while a 7-character or a
            // 17-character entry lands here.
            showMsg("密码长度必须是8 ~ 16，请重新输入");
            return;
        }

        // 获取用户协议 ImageView 当前图像以及同意、未同意时图像对应的 ConstantState
        Drawable.ConstantState ivUserAgreeCurr = ivUserAgree.getDrawable().getCurrent().getConstantState();
        // Uses the same ConstantState comparison as the image's click listener, so this check
        // matches whichever image the toggle last set.
        Drawable.ConstantState agree = getDrawable(R.drawable.user_agree).getConstantState();
        Drawable.ConstantState disagree = getDrawable(R.drawable.user_disagree).getConstantState();

        // Only the agree image sends a request. Otherwise control falls to the disagree check, and
        // an image matching neither state produces no message at all.
        if (ivUserAgreeCurr.equals(agree)){
            // 若已经同意进行注册
            // 用用户的手机号码与密码构建用户信息
            UserInfo userInfo = new UserInfo(mobileText,passwdText);
            // The device identifier comes from VersionUtil, with this activity as context. It is
            // attached to the UserInfo passed to register together with the form values.
            userInfo.setDeviceId(VersionUtil.getDeviceIdentifier(this));
            userInfo.setEmail(emailText);
            userInfo.setCompany(companyText);
            userInfo.setName(nameText);
            userInfo.setSnCode(SNText);


            // 构建 Retrofit 对应的网络访问类实例
            Retrofit retrofit = RetrofitCreator.getInstance().getRetrofit();
            HttpInterface httpInterface = retrofit.create(HttpInterface.class);
            Call<LoginInfo> task = httpInterface.register(userInfo);

            // 使用 enqueue 进行网络访问
            task.enqueue(new Callback<LoginInfo>() {
                @Override
                public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                    // A null body, such as from a non-2xx reply, shows a failure and keeps this
                    // screen open.
                    if (response.body() != null){
                        // Any non-null body toasts its message and then closes the screen,
                        // whatever the message says. If showMsg throws, the catch prints the
                        // exception and finish is skipped, so the activity stays open.
                        try{
                            // 显示服务器返回的信息
                            showMsg(response.body().getMessage());
                            // 处理完数据之后销毁当前 Activity
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no body, only a generic failure toast appears. The form stays
                        // filled in, so the user can edit it and retry.
                        showMsg("注册失败");
                    }
                }

                @Override
                public void onFailure(Call<LoginInfo> call, Throwable t) {
                    // Retrofit calls this on transport problems such as no connection or a
                    // timeout. HTTP error codes arrive in onResponse instead.
                    Log.d(TAG,"Get Fail ---> "+t);
                    showMsg("连接服务器异常，请检查网络是否正常！");
                }
            });
        }
        // 若未同意则提示使用协议
        if (ivUserAgreeCurr.equals(disagree)){
            // Shows the same short toast that showMsg would, built directly on this activity.
            Toast.makeText(this,"请勾选用户使用协议同意按钮",Toast.LENGTH_SHORT).show();
        }

    }

    // 定义函数，检测输入内容是否合规
    private static boolean isValid(String mobileText,String passwdText, String emailText,
                                   String companyText, String nameText, String SNText){
        // All six checks run without returning early, and any empty string clears the flag. Only
        // isEmpty is tested, so a field holding just spaces counts as filled and passes.
        boolean isFlag = true;
        if (mobileText.isEmpty()) isFlag = false;
        if (passwdText.isEmpty()) isFlag = false;
        if (emailText.isEmpty()) isFlag = false;
        if (companyText.isEmpty()) isFlag = false;
        if (nameText.isEmpty()) isFlag = false;
        if (SNText.isEmpty()) isFlag = false;
        return isFlag;
    }


    /* 手机格式检测
     * 参数：输入手机号
     * 返回：格式是否正确
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // The whole input must be exactly 11 digits, starting with 1 and with 3, 4, 5, 7, 8 or 9
        // second. "13812345678" matches; "12812345678" fails on its second digit, and a 10-digit
        // entry fails on length. The pattern is compiled again on each call.
        p = Pattern.compile("^[1][345789][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /* 电子邮箱格式检测
     * 参数：电子邮箱
     * 返回：格式是否正确
     */
    public static boolean isEmail(String str) {
        Pattern p = null;
        Matcher m = null;
        //验证邮箱的正则表达式
        String format = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        p = Pattern.compile(format);
        m = p.matcher(str);
        // matches() must cover the entire string, so trailing spaces or text after the suffix
        // cause a rejection.
        return m.matches();
    }

    // Toast信息弹窗
    private void showMsg(String str){
        // Short toast on this activity, used both for validation messages and for the server's
        // reply text.
        Toast.makeText(SignUpActivity.this,str,Toast.LENGTH_SHORT).show();
    }
}
