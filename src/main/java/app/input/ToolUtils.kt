/*
 * Gathers static helpers in the companion of an abstract class. The helpers cover building
 * tool-registration view models from an Intent, decoding and encoding small little-endian tool
 * packets, and RxJava-style emit and terminate helpers. There are also Compose node helpers,
 * theme, outline and drawable helpers, polygon shape builders, and range and argument checks. The
 * registration entry point reads the "extraObject" extra and picks a branch by its runtime type.
 * It then fills a new or passed-in ProductRegistration with services from
 * ToolboxApplication.component, and some branches set static flags on the view-model classes.
 * Every drain helper called for one consumer must get that consumer's own wip counter and errors
 * holder.
 */
package app.input

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.KeyEvent

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.node.ObserverModifierNode as d1_2
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.LayoutModifierNode as m_2
import androidx.compose.ui.Modifier.Node as p_2
import androidx.graphics.shapes.b_2
import androidx.graphics.shapes.n_2

import app.ble.BleToolFactory
import app.bits.BitExtractor
import app.bytes.ByteArrays
import app.compat.InsetDrawable2
import app.compat.OutlineCompat
import app.compat.OutlineCompatApi30
import kotlin.jvm.functions.Function0 as Action
import app.keys.ComposeResourceColors
import app.rx.ItemObserver
import app.shapes.ShapeFactory
import app.streams.ItemSubscriber
import androidx.compose.ui.node.invalidateMeasurement
import androidx.core.graphics.drawable.DrawableCompat

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ApiCompat
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEGenericToolScanResponse
import com.welsafen.softwaresolutions.link.model.BLEPressTool
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel
import com.welsafen.softwaresolutions.link.viewmodels.RegistrationFormModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationContract
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationForm
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.SeeScanToolViewModel
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2

import io.reactivex.rxjava3.internal.util.AtomicThrowable

import java.io.IOException
import java.io.RandomAccessFile
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.sql.SQLException
import java.util.Arrays
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import retrofit2.HttpException

abstract class ToolUtils {
    companion object {
        /**
         * 根据 Intent 中 "extraObject" 的类型创建对应的注册 ViewModel 实例
         * @param intent 包含序列化数据的Intent
         * @return 特定类型的ViewModel实例，如果不匹配则返回null
         */

        @JvmStatic
        fun viewModelFromIntent(intent: Intent): ToolRegistrationContract? {
            // Without the "extraObject" extra, nothing is built and the method drops through to
            // the final null return.
            if (intent.hasExtra("extraObject")) {
                // The branch is picked by the runtime class of the deserialized extra. Any type
                // not listed below, including null, falls through to return null.
                val pendingItems : Serializable? = intent.getSerializableExtra("extraObject")
                // This optional app name is copied onto whichever view model gets built, under a
                // different field name in each branch: registrationSource, categoryItems or
                // context.
                val context : String? = intent.getStringExtra("EXTRA_SATELLITE_APP_NAME")
                when (pendingItems) {

                    is Product -> {

                        // The Product path chooses one of four view-model kinds from the optional
                        // connected tool carried alongside the product. If none of the four
                        // conditions holds, control leaves the when and the method returns null.
                        var mFragmentModel = pendingItems
                        val mPrefs = ToolboxApplication.component.createCalibrationStore()
                        val application = ToolboxApplication.component.appModule.application as ToolboxApplication
                        val localeManager = ToolboxApplication.component.createToolManager()
                        // Both extras may be absent. Null and empty values later decide which
                        // fields the registration form leaves editable.
                        var modelNumber : String? = intent.getStringExtra("EXTRA_MODEL")
                        var serialNumber : String? = intent.getStringExtra("EXTRA_SERIAL_NUMBER")

                        // The plain form is used when there is no connected tool, when the caller
                        // supplied a model number, or when the tool advertises no Bluetooth model
                        // id. So the later branches are reached only with an empty model number
                        // and a non-empty advertised id.
                        val connectedToolModel = intent.getSerializableExtra("extraConnectedToolModel") as ConnectedToolModel?
                        if (connectedToolModel == null || !LinkUtils.isNullOrEmpty(modelNumber)
                            || LinkUtils.isNullOrEmpty(connectedToolModel.getAdvertisedBluetoothModelId())) {
                            // The generic form gets its services set as fields here rather than
                            // injected, and it starts from a blank registration.
                            val mViewModel = ToolRegistrationForm()
                            mViewModel.product = mFragmentModel

                            mViewModel.registrationManager = mPrefs
                            mViewModel.application = application
                            mViewModel.localeManager = localeManager
                            mViewModel.registration = ProductRegistration()
                            if (mFragmentModel != null) {
                                // The registration stores the product's server id, which is the
                                // key the other branches use to look products up again with
                                // findProductByServerId.
                                mViewModel.registration.setProductId(mFragmentModel.getServerId())
                            }

                            if (serialNumber != null) {
                                mViewModel.registration.setSerialNumber(serialNumber)
                            } else {
                                mViewModel.registration.setSerialNumber(null)
                            }

                            if (modelNumber != null) {
                                mViewModel.registration.setModelNumber(modelNumber)
                            } else {
                                mViewModel.registration.setModelNumber(null)
                            }

                            // This is a class-level flag, not a per-instance one, so every
                            // ToolRegistrationForm sees the value set by the latest call. For
                            // example, an Intent carrying model "X1" turns registration off for
                            // all forms.
                            ToolRegistrationForm.registrationEnabled = LinkUtils.isNullOrEmpty(modelNumber)

                            // This is also class-level, and it is true only when no serial number
                            // arrived. With serial "ABC123", the value field becomes read-only for
                            // every form.
                            ToolRegistrationForm.valueEditable = LinkUtils.isNullOrEmpty(serialNumber)

                            val _viewModel = mViewModel

                            _viewModel.registration.setUserDescription(null)
                            _viewModel.registration.setPlaceOfPurchase(null)
                            _viewModel.registration.setPurchasedDate(null)
                            _viewModel.registration.setPurchasedOnline(false)
                            // The purchase-related fields are reset to empty values, with the tool
                            // value at 0 and the purchased-online flag false, so the user fills
                            // them in on the form.
                            _viewModel.registration.setToolValue(0.0.toFloat())
                            _viewModel.registration.setToolValueCurrency(null)
                            // The creation time and the client timestamp come from two separate
                            // now() calls, so they can differ by the time between the calls. Both
                            // are in UTC.
                            _viewModel.registration.setDateCreated(DateTime.now().withZone(DateTimeZone.UTC))
                            _viewModel.registration.setRegisteredBLETool(null)
                            _viewModel.registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))

                            _viewModel.registration.setProduct(_viewModel.product)
                            if (_viewModel.product != null) {
                                _viewModel.registration.setProductName(_viewModel.product.getProductName())
                            }
                            _viewModel.registrationSource = context

                            val localeModel = LocaleModel()
                            _viewModel.localeModel = localeModel
                            return mViewModel

                        } else if (connectedToolModel.getBluetoothServiceUuid().equals("fe20", ignoreCase = true) && BleToolFactory.isPressToolId(
                                connectedToolModel.getAdvertisedBluetoothModelId()
                            )
                        ) {
                            // Chosen when the connected tool reports service UUID "fe20", compared
                            // case-insensitively, and BleToolFactory accepts its advertised model
                            // id as a press tool. This branch must stay ahead of the plain "fe20"
                            // branch below, or press tools would get the generic view model.
                            var mViewModel = PressToolViewModel2(0)
                            mViewModel.product = mFragmentModel

                            mViewModel.registrationManager = mPrefs
                            mViewModel.application = application
                            mViewModel.settingsManager = localeManager
                            ToolboxApplication.component.createDeviceSession()
                            mViewModel.pressToolRepository =
                                ToolboxApplication.component.createUserProfileRepo()

                            // The press-tool view model keeps the connected tool itself, not just
                            // ids taken from it.
                            mViewModel.connectedToolModel = connectedToolModel

                            val registration = ProductRegistration(); mViewModel.registration = registration
                            if (mFragmentModel != null) {
                                registration.setProductId(mFragmentModel.getServerId())
                            }

                            registration.setSerialNumber(serialNumber)
                            // The model number here is the connected tool model's id, not the
                            // intent's EXTRA_MODEL. That extra is known to be null or empty at
                            // this point, because of the first condition.
                            registration.setModelNumber(connectedToolModel.getId().toString())
                            registration.setUserDescription(null)
                            registration.setPlaceOfPurchase(null)
                            registration.setPurchasedDate(null)
                            registration.setPurchasedOnline(false)
                            registration.setToolValue(0.0.toFloat())
                            registration.setToolValueCurrency(null)
                            registration.setDateCreated(DateTime.now().withZone(DateTimeZone.UTC))
                            registration.setRegisteredBLETool(null)
                            registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))

                            registration.setProduct(mFragmentModel)
                            if (mViewModel.product != null) {
                                registration.setProductName(mFragmentModel.getProductName())
                            }
                            // The satellite app name goes into a field called categoryItems in
                            // this view model.
                            mViewModel.categoryItems = context
                            var categoryManager = LocaleModel()
                            mViewModel.categoryManager = categoryManager
                            // This is a class-level flag: registration is allowed only when no
                            // serial number came with the Intent. It affects every
                            // PressToolViewModel2 instance.
                            PressToolViewModel2.canRegister = LinkUtils.isNullOrEmpty(serialNumber)
                            return mViewModel

                        } else   if (connectedToolModel.getBluetoothServiceUuid().equals("fdea", ignoreCase = true) && BleToolFactory.isSeeScanToolId(
                                connectedToolModel.getAdvertisedBluetoothModelId()
                            )
                        ) {
                            // Chosen for service UUID "fdea", compared case-insensitively, when
                            // the advertised id passes isSeeScanToolId. A "fdea" tool whose id
                            // fails that test matches no branch and gets null.
                            var mViewModel = ToolRegistrationPresenter(3)
                            mViewModel.product = mFragmentModel

                            mViewModel.toolManager = mPrefs
                            mViewModel.gpsManager = application
                            mViewModel.localeProvider = localeManager
                            ToolboxApplication.component.createDeviceSession()
                            mViewModel.tool = ToolboxApplication.component.createReportRepo()

                            // The registration is built the same way as in the press-tool branch:
                            // the product id, the intent's serial number, the connected tool
                            // model's id as the model number, and cleared purchase fields.
                            val registration = ProductRegistration(); mViewModel.registration = registration
                            if (mFragmentModel != null) {
                                registration.setProductId(mFragmentModel.getServerId())
                            }

                            registration.setSerialNumber(serialNumber)
                            registration.setModelNumber(connectedToolModel.getId().toString())
                            registration.setUserDescription(null)
                            registration.setPlaceOfPurchase(null)
                            registration.setPurchasedDate(null)
                            registration.setPurchasedOnline(false)
                            registration.setToolValue(0.0.toFloat())
                            registration.setToolValueCurrency(null)
                            registration.setDateCreated(DateTime.now().withZone(DateTimeZone.UTC))
                            registration.setRegisteredBLETool(null)
                            registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))

                            registration.setProduct(mFragmentModel)
                            if (mViewModel.product != null) {
                                registration.setProductName(mFragmentModel.getProductName())
                            }
                            // This view model receives the connected tool model through its
                            // pendingItems field, and the app name through its context field.
                            mViewModel.pendingItems = connectedToolModel
                            mViewModel.context = context
                            val pageManager = LocaleModel()
                            mViewModel.pages = pageManager


                            // This is a class-level switch shared by all presenters: saving is
                            // enabled only when the Intent carried no serial number.
                            ToolRegistrationPresenter.saveEnabled = LinkUtils.isNullOrEmpty(serialNumber)



                            return mViewModel


                        } else if (connectedToolModel.getBluetoothServiceUuid().equals("fe20", ignoreCase = true)) {
                            // This is the fallback for "fe20" tools whose advertised id is not a
                            // press-tool id. Its services come from injectViewModel instead of
                            // being set one by one.
                            val mViewModel   = ToolRegistrationViewModel()
                            mViewModel.ready     = false
                            // The value that counts is the second assignment: ready is true
                            // exactly when the serial number is null or empty.
                            mViewModel.ready     = LinkUtils.isNullOrEmpty(serialNumber)

                            mViewModel.product = mFragmentModel
                            // Injection runs before the registration is built, so anything
                            // injectViewModel supplies is already present when the view model is
                            // returned.
                            ToolboxApplication.component.injectViewModel(mViewModel)

                            val _viewModel = mViewModel

                            _viewModel.registration = ProductRegistration()
                            if (_viewModel.product != null) {
                                _viewModel.registration.setProductId(_viewModel.product.getServerId())
                            }
                            _viewModel.registration.setSerialNumber(serialNumber)
                            _viewModel.registration.setModelNumber(connectedToolModel.getId().toString())

                            _viewModel.registration.setUserDescription(null)
                            _viewModel.registration.setPlaceOfPurchase(null)
                            _viewModel.registration.setPurchasedDate(null)
                            _viewModel.registration.setPurchasedOnline(false)
                            _viewModel.registration.setToolValue(0.0.toFloat())
                            _viewModel.registration.setToolValueCurrency(null)
                            _viewModel.registration.setDateCreated(DateTime.now().withZone(DateTimeZone.UTC))
                            _viewModel.registration.setRegisteredBLETool(null)
                            _viewModel.registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))

                            _viewModel.registration.setProduct(_viewModel.product)
                            if (_viewModel.product != null) {
                                _viewModel.registration.setProductName(_viewModel.product.getProductName())
                            }

                            // The connected tool model is attached after the registration is
                            // filled, so the registration's model number has already been taken
                            // from its id.
                            _viewModel.connectedToolModel = connectedToolModel

                            _viewModel.registrationSource = context

                            var localeModel = LocaleModel()
                            mViewModel.localeModel = localeModel
                            return _viewModel
                        }

                    }

                    is ProductRegistration -> {

                        // 注册信息更新路径
                        val mViewModel = ToolRegistrationViewModel2()
                        // A ProductRegistration in the extra means an existing record is being
                        // edited, so it is used as is instead of building a blank one.
                        mViewModel.registration = pendingItems

                        // 注入相关依赖项
                        val registrationRepository = ToolboxApplication.component.createCalibrationStore()
                        mViewModel.registrationRepository = registrationRepository
                        val dataRepository = ToolboxApplication.component.createCalibrationStore()
                        mViewModel.dataRepository = dataRepository
                        val localeProvider = ToolboxApplication.component.createToolManager()
                        mViewModel.localeProvider = localeProvider
                        val toolManager = ToolboxApplication.component.createSettingsStore()
                        mViewModel.toolManager = toolManager
                        mViewModel.bleToolManager = ToolboxApplication.component.createSyncWorker()
                        // The same application cast as in the Product branch is used here. It
                        // throws ClassCastException if the component's application is not a
                        // ToolboxApplication.
                        mViewModel.application = ToolboxApplication.component.appModule.application as ToolboxApplication

                        // 加载产品信息
                        try {
                            // The product is looked up through the settings store using the
                            // registration's product id. If the lookup throws SQLException, the
                            // stack trace is printed and the view model is returned with no
                            // product.
                            val product = toolManager.findProductByServerId(mViewModel.registration.getProductId())
                            mViewModel.product = product
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }

                        val currencyResolver = LocaleModel()
                        mViewModel.currencyResolver = currencyResolver
                        return mViewModel


                    }

                    is BLESeeScanTool -> {

                        // For a scanned SeeScan tool, the product is resolved in two steps: tool
                        // model id to tool model through the device session, then the model's
                        // product id to the product through the settings store.
                        val mViewModel = SeeScanToolViewModel()
                        mViewModel.toolRepository = ToolboxApplication.component.createReportRepo()
                        mViewModel.toolModelManager = ToolboxApplication.component.createDeviceSession()
                        mViewModel.registrationManager = ToolboxApplication.component.createCalibrationStore()
                        mViewModel.productRepository = ToolboxApplication.component.createSettingsStore()
                        mViewModel.settingsManager = ToolboxApplication.component.createToolManager()
                        mViewModel.seeScanTool = pendingItems
                        mViewModel.registration = ProductRegistration()

                        if (pendingItems != null) {
                            // A tool model id with no match skips the product lookup, so the
                            // registration then gets no product id or name.
                            val toolModel = mViewModel.toolModelManager.findModelById(pendingItems.getToolModelId())
                            if (toolModel != null) {
                                try {
                                    mViewModel.product = mViewModel.productRepository.findProductByServerId(toolModel.getProductId())
                                } catch (e2: SQLException) {
                                    e2.printStackTrace()
                                }
                            }
                            if (mViewModel.product != null) {
                                mViewModel.registration.setProductId(mViewModel.product.getServerId())
                                mViewModel.registration.setProductName(mViewModel.product.getProductName())
                            }
                            // The new registration is marked active and unsynchronized. Its serial
                            // number and model number come from the scanned tool, not from the
                            // Intent.
                            mViewModel.registration.setActive(true)
                            mViewModel.registration.setSynchronized(false)
                            mViewModel.registration.setSerialNumber(pendingItems.getSerialNumber())
                            mViewModel.registration.setModelNumber(pendingItems.getToolModelId().toString())
                            // DateTime(DateTimeZone.UTC) is the current instant in UTC, the same
                            // value that now().withZone(UTC) gives on the next line.
                            mViewModel.registration.setDateCreated(DateTime(DateTimeZone.UTC))
                            mViewModel.registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))
                        }


                        val localeModel = LocaleModel()
                        mViewModel.localeModel = localeModel
                        mViewModel.registrationSource = context
                        return mViewModel


                    }

                    is BLEPressTool -> {

                        // The press-tool path resolves the product the same way as the SeeScan
                        // path, but through differently named fields. It also stores the Product
                        // object on the registration and leaves the synchronized flag untouched.
                        val mViewModel = RegistrationFormModel()
                        mViewModel.repository = ToolboxApplication.component.createUserProfileRepo()
                        mViewModel.modelRegistry = ToolboxApplication.component.createDeviceSession()
                        mViewModel.registrationRepository = ToolboxApplication.component.createCalibrationStore()
                        mViewModel.productStore = ToolboxApplication.component.createSettingsStore()
                        mViewModel.localePreferences = ToolboxApplication.component.createToolManager()
                        mViewModel.connectedTool = pendingItems
                        mViewModel.registration = ProductRegistration()

                        if (pendingItems != null) {
                            val model = mViewModel.modelRegistry.findModelById(pendingItems.getToolModelId())
                            if (model != null) {
                                try {
                                    mViewModel.product = mViewModel.productStore.findProductByServerId(model.getProductId())
                                } catch ( e:SQLException) {
                                    e.printStackTrace()
                                }
                            }
                            if (mViewModel.product != null) {
                                // Property-style assignments are used here instead of setters.
                                // They write the same registration fields that the other branches
                                // set through set… calls.
                                mViewModel.registration.productId=(mViewModel.product.getServerId())
                                mViewModel.registration.productName=(mViewModel.product.getProductName())
                                mViewModel.registration.product = mViewModel.product
                            }
                            mViewModel.registration.isActive=(true)
                            mViewModel.registration.serialNumber=(pendingItems.getSerialNumber())
                            mViewModel.registration.modelNumber=(pendingItems.getToolModelId().toString())
                            mViewModel.registration.dateCreated =(DateTime(DateTimeZone.UTC))
                            mViewModel.registration.clientTimestamp =(DateTime.now().withZone(DateTimeZone.UTC))
                        }


                        val localeModel = LocaleModel()
                        mViewModel.localeModel = localeModel
                        mViewModel.registrationSource = context
                        return mViewModel



                    }

                    is BLEGenericTool ->{

                        // A generic BLE tool reuses ToolRegistrationViewModel with ready forced to
                        // false. Unlike the "fe20" Product branch, it never recomputes ready from
                        // a serial number.
                        val mViewModel = ToolRegistrationViewModel()
                        mViewModel.ready = false
                        ToolboxApplication.component.injectViewModel(mViewModel)
                        mViewModel.genericTool = pendingItems
                        mViewModel.registration = ProductRegistration()

                        if (pendingItems !=null) {
                            // This overwrites connectedToolModel with the lookup result, which is
                            // null for an unknown tool model id. In that case the product lookup
                            // below is skipped.
                            mViewModel.connectedToolModel = mViewModel.connectedToolManager.findModelById(pendingItems.getToolModelId())
                            if (mViewModel.connectedToolModel != null) {
                                try {
                                    // The product comes from the tool model's product id, using
                                    // the productManager set during injection. An SQLException
                                    // only prints a stack trace and leaves the product null.
                                    mViewModel.product = mViewModel.productManager.findProductByServerId(mViewModel.connectedToolModel.getProductId())
                                } catch (e:SQLException) {
                                    e.printStackTrace()
                                }

                            }
                            if (mViewModel.product != null) {
                                mViewModel.registration.setProductId(mViewModel.product.getServerId())
                                mViewModel.registration.setProductName(mViewModel.product.getProductName())
                            }
                            mViewModel.registration.setActive(true)
                            mViewModel.registration.setSynchronized(false)
                            mViewModel.registration.setSerialNumber(pendingItems.getSerialNumber())
                            mViewModel.registration.setModelNumber(pendingItems.getToolModelId().toString())
                            mViewModel.registration.setDateCreated(DateTime(DateTimeZone.UTC))
                            mViewModel.registration.setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC))
                        }


                        val localeModel = LocaleModel()
                        mViewModel.localeModel = localeModel
                        mViewModel.registrationSource = context
                        return mViewModel
                    }
                }
            }

            // Reached when the extra is missing, when its type matches no branch, or when a
            // Product's connected tool satisfies none of the four conditions.
            return null
        }



        /**
         * An attached node has its measurement invalidated, so it is measured again.
         */
        fun m_2.scheduleMeasure() {
            // The receiver is cast to Modifier.Node to read isAttached. A detached node is skipped
            // without error.
            val node = this
            if ((node as p_2).isAttached) {
                node.invalidateMeasurement()
            }
        }

        fun isPunctuation(codePoint: Int): Boolean {
            // Only the seven Unicode punctuation categories count. Symbols do not: '-' is
            // DASH_PUNCTUATION and gives true, while '+' is MATH_SYMBOL and '$' is
            // CURRENCY_SYMBOL, so both give false.
            return when (Character.getType(codePoint)) {
                Character.DASH_PUNCTUATION.toInt(),
                Character.START_PUNCTUATION.toInt(),
                Character.END_PUNCTUATION.toInt(),
                Character.CONNECTOR_PUNCTUATION.toInt(),
                Character.OTHER_PUNCTUATION.toInt(),
                Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
                Character.FINAL_QUOTE_PUNCTUATION.toInt() -> true
                else -> false
            }
        }

        /**
         * isSpaceChar adds the no-break spaces, such as U+00A0, that Character.isWhitespace
         * rejects. isWhitespace adds control whitespace, such as '\t' and '\n', that isSpaceChar
         * rejects.
         */
        fun isWhitespace(c: Char) = Character.isWhitespace(c) ||
                Character.isSpaceChar(c)

        fun scaleByFraction(fraction: Float, value: Long): Long {
            // A NaN fraction, or one of 1 or more, returns the packed color unchanged. For
            // example, fraction 0.5 on an opaque color halves its alpha and keeps the red, green
            // and blue components.
            if (fraction.isNaN() || fraction >= 1f) return value
            // The Long is read as a packed Compose Color value. Only alpha is scaled before the
            // result is packed back into a Long.
            return androidx.compose.ui.graphics.Color(value.toULong()).let { it.copy(alpha = it.alpha * fraction) }.value.toLong()
        }

        /**
         * 在快照观察者中运行 block；节点须是 ObserverModifierNode。
         *
         * @param block 需要在快照观察者中执行的代码块。
         */
        inline fun p_2.runWithSnapshotObserver(block: Action<Unit>) {
            // The receiver must also be an ObserverModifierNode, or the cast throws
            // ClassCastException. observeReads then records the snapshot state that block reads,
            // and calls the node's onObservedReadsChanged when that state changes.
            val node = this
            (node as d1_2)
            node.observeReads { block.invoke() }
        }

        /** Returns the offset's y for Vertical, otherwise its x. */
        fun androidx.compose.foundation.lazy.grid.LazyGridItemInfo.extractLaneCoordinate(orientation: Orientation): Int =
            (if (orientation == Orientation.Vertical) {
                // With Orientation.Vertical the y offset is returned, and with any other
                // orientation the x offset.
                offset.y
            } else {
                offset.x
            }).toInt()

        /**
         * wip 由 0 开始递增时，把 errors 的终止状态交给订阅者。
         */
        fun ItemObserver.drainTerminate(wip: AtomicInteger, errors: AtomicThrowable) {
            // The first caller to move wip from 0 delivers the terminal signal held by errors. If
            // wip was already non-zero, an onNext is running and its decrementAndGet finds the
            // non-zero count and terminates instead.
            val actual = this
            if (wip.getAndIncrement() == 0) {
                errors.tryTerminateConsumer(actual)
            }
        }

        /**
         * This is the same terminate-once rule as drainTerminate, for the ItemSubscriber side.
         * After any terminate, wip stays above zero, so later drainNext calls deliver nothing.
         */
        fun ItemSubscriber.drainTerminateOther(wip: AtomicInteger, errors: AtomicThrowable) {
            val actual = this
            if (wip.getAndIncrement() == 0) {
                errors.tryTerminateConsumer(actual)
            }
        }

        fun ItemObserver.drainError(e: Throwable, wip: AtomicInteger, errors: AtomicThrowable) {
            val actual = this
            // tryAddThrowableOrReport returns false once errors is already terminated, and hands
            // the late error to RxJavaPlugins. Termination is then attempted only for an error
            // that was actually recorded.
            if (errors.tryAddThrowableOrReport(e)) {
                if (wip.getAndIncrement() == 0) {
                    errors.tryTerminateConsumer(actual)
                }
            }
        }

        /**
         * This mirrors drainError for an ItemSubscriber. Each recorded error still reaches the
         * subscriber only once, through the wip gate.
         */
        fun ItemSubscriber.drainErrorOther(e: Throwable, wip: AtomicInteger, errors: AtomicThrowable) {
            val actual = this
            if (errors.tryAddThrowableOrReport(e)) {
                if (wip.getAndIncrement() == 0) {
                    errors.tryTerminateConsumer(actual)
                }
            }
        }

        fun ItemObserver.drainNext(n: Any?, wip: AtomicInteger, errors: AtomicThrowable) {
            val actual = this
            // The cheap get() check comes before the compareAndSet, and an item is delivered only
            // by the caller that moves wip from 0 to 1. While another emission is running, or
            // after termination, the item is not delivered.
            if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
                // The item is passed with a non-null assertion, so a null n throws
                // NullPointerException before it reaches the observer.
                actual.onNext(n!!)
                // A non-zero count after the decrement means a terminate or error call arrived
                // during onNext. The emitting thread then delivers that terminal signal itself.
                if (wip.decrementAndGet() != 0) {
                    errors.tryTerminateConsumer(actual)
                }
            }
        }

        /**
         * This returns true only when the item was delivered and no terminal call arrived
         * meanwhile. It returns false when the item was not delivered, or when delivery ended in
         * termination.
         */
        fun ItemSubscriber.tryDrainNext(n: Any?, wip: AtomicInteger, errors: AtomicThrowable): Boolean {
            val actual = this
            if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
                // Unlike drainNext, no non-null assertion is applied here, so n is passed to
                // onNext exactly as given.
                actual.onNext(n)
                if (wip.decrementAndGet() == 0) {
                    return true
                }
                errors.tryTerminateConsumer(actual)
            }
            return false
        }




        /**
         * Obtains the descriptive name for an error code.
         * This method maps specific error codes to their corresponding descriptive strings.
         * If the code does not match any known error code, it returns a default "UNKNOWN" string.
         */
        fun describeErrorCode(code: Int): String {
            // Codes outside 258 to 262 get the fallback text with the number included; for
            // example, 300 gives "UNKNOWN (300)".
            return when (code) {
                258 -> "INVALID STATE"
                259 -> "NOT SUPPORTED"
                260 -> "DATA SIZE EXCEEDS LIMIT"
                261 -> "INVALID CRC ERROR"
                262 -> "OPERATION FAILED"
                else -> "UNKNOWN ($code)"
            }
        }
        /**
         * Parses a byte array containing encoded scan response data and constructs a [BLEGenericToolScanResponse] object.
         *
         * This function:
         * 1. Skips the leading bytes whose length [LinkUtils.sumRecordLengths] reports.
         * 2. Wraps the rest in a [ByteBuffer] and sets the byte order to little-endian.
         * 3. Reads fields in the following order:
         *     - 2-byte Company Identifier
         *     - 2-byte Bluetooth Advertised ID
         *     - 1-byte Strategy Advertising Version
         *     - 1-byte Firmware Version
         *     - 1-byte Brand ID
         *     - 1-byte Flags (indicating optional battery or lock status)
         *     - Depending on flag bits:
         *       - Battery Level and a status byte (if enabled)
         *       - Tool Lock Status (if enabled)
         *     - 1-byte Tool Data Advertising Version
         * 4. Returns a fully populated [BLEGenericToolScanResponse].
         *
         * @param bs The byte array containing the scan data.
         * @return A [BLEGenericToolScanResponse] object representing the parsed data.
         */
        fun parseScanResponse(bs: ByteArray): BLEGenericToolScanResponse {
            // LinkUtils reports how many leading bytes to skip. Everything after them is decoded
            // as the manufacturer payload below.
            val recordLength = LinkUtils.sumRecordLengths(bs)
            val newBs = bs.copyOfRange(recordLength, bs.size)
            // Every read after this takes from newBs only. A payload shorter than the flags
            // require makes a get() throw BufferUnderflowException.
            val reader   = ByteBuffer.wrap(newBs )
            reader.order(ByteOrder.LITTLE_ENDIAN)
            // Extract fields in the order they appear in the payload
            val companyId = reader.short
            val bleId     = reader.short
            val strategyVersion = reader.get()
            val firmwareVersion = reader.get()
            val brandId = reader.get()
            // `flags` contains bits that indicate whether battery or lock status is included
            val flags     = reader.get()
            // Optional: Battery Level (only if bit 0 is set)
            var hasBatteryLevel = (flags.toInt() and 0x01) == 1
            // -1 is reported as the battery level whenever no level is present or the status byte
            // rejects it.
            var batteryLevel: Byte = -1
            if (hasBatteryLevel) {
                // Both the level byte and the status byte are always consumed when bit 0 is set,
                // even when the level is then rejected, so the later fields stay aligned.
                val level = reader.get()
                // The battery level is kept only when the extracted bits of the next byte equal 3
                if (BitExtractor.extractBits(reader.get(), 2, 1) != 3) {
                    hasBatteryLevel = false
                } else {
                    batteryLevel = level
                }
            }
            // Optional: Tool Lock Status (only if bit 1 is set)
            val hasToolLockStatus = ((flags.toInt() shr 1) and 0x01) == 1
            // Lock state is only read if the flag is present
            val toolLockStatus =
                 hasToolLockStatus && reader.get().toInt() == 1
            // Final field: Advertising version for tool-specific data
            val toolDataVersion = reader.get()
            // Construct response object with parsed values
            val response = BLEGenericToolScanResponse()
            // The short is widened to an Int and printed as lowercase hex, zero-padded to four
            // digits. The value 0x1234 gives "1234".
            response.companyIdentifier    = String.format("%04x", companyId.toInt())
            response.bluetoothAdvertisedId = bleId.toInt()
            // Bytes are signed in Kotlin, so each version string is the decimal text of a signed
            // byte. The byte 0x05 gives "5".
            response.strategyAdvertisingVersion = strategyVersion.toString()
            response.firmwareVersion             = firmwareVersion.toString()
            response.brandId                    = brandId.toInt()
            response.setToolDataAdvertisingVersion(toolDataVersion.toString())
            // Battery data
            response.isHasBatteryLevel = hasBatteryLevel
            response.batteryLevel    = batteryLevel.toInt()
            // Lock status data
            response.isHasToolLockStatus = hasToolLockStatus
            response.isToolLocked      = toolLockStatus
            return response
        }

        @Throws(IOException::class)
        fun readFully(file: RandomAccessFile, position: Long, size: Int): ByteArray {
            // The seek comes before the size check, so the file pointer has already moved when
            // require rejects a negative size.
            file.seek(position)
            require(size >= 0) { "Size must be equal or greater than zero: $size" }
            if (size == 0) {
                // A zero size returns the shared empty array from ByteArrays and does no read at
                // all.
                return ByteArrays.EMPTY_BYTE_ARRAY
            }

            val bytes = ByteArray(size)
            var read: Int
            var offset = 0
            while (offset < size) {
                // RandomAccessFile.read can return fewer bytes than asked for. The loop keeps
                // reading into the rest of the buffer until it is full or the file ends.
                read = file.read(bytes, offset, size - offset)
                if (read == -1) break

                offset += read
            }

            // An early end of file becomes an IOException. For example, 10 bytes left before the
            // end with size 16 gives "current: 10, expected: 16".
            if (offset != size) {
                throw IOException("Unexpected read size, current: $offset, expected: $size")
            }

            return bytes
        }


        fun createCircleFromRounding(radius: Float, rounding: b_2, repeatPerPoint: List<b_2?>?): androidx.graphics.shapes.m_2 {
            // These are the four corners, in order, of a rectangle centered at the origin, with
            // width radius and height 1. Rounding turns them into the final shape.
            val verticesFloat = floatArrayOf(
                0f + radius / 2, 0f + 1f / 2,
                0f - radius / 2, 0f + 1f / 2,
                0f - radius / 2, 0f - 1f / 2,
                0f + radius / 2, 0f - 1f / 2
            )

            return ShapeFactory.fromVertices(
                verticesFloat,
                rounding,
                repeatPerPoint,
                0f,
                0f
            )
        }


        fun clearRange(os: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // fromIndex is included and toIndex is not. A range where fromIndex is not below
            // toIndex clears nothing, and indices outside the array throw
            // ArrayIndexOutOfBoundsException.
            for (index in fromIndex until toIndex) {
                os[index] = null
            }
        }


        @JvmStatic
        fun resolveThemeAttr(context: Context, attrRes: Int): TypedValue? {
            val outValue = TypedValue()
            // With resolveRefs set to true, references are followed to the final value. null is
            // returned only when the theme does not define the attribute.
            return if (context.theme.resolveAttribute(attrRes, outValue, /* resolveRefs= */ true)) {
                outValue
            } else null
        }

        /** Returns the value of the specific boolean theme attribute.  */
        fun resolveBooleanThemeAttr(
            context: Context, attribute: Int, defaultValue: Boolean): Boolean {
            val tv = resolveThemeAttr(context, attribute)
            // A missing attribute, or one that is not a boolean, gives defaultValue. A boolean
            // gives true exactly when its data is non-zero.
            return if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) tv.data != 0 else defaultValue
        }


        /** Returns the minimum size for accessible touch targets.  */
        fun getMinTouchTargetSize(context: Context): Int {
            val minTouchTargetSizeAttr =
                resolveThemeAttr(context, R.attr.minTouchTargetSize)
            // A theme dimension is converted to pixels using the display metrics. Otherwise the
            // library default dimension is used, and either value is truncated, so 47.9 gives 47.
            return (if (minTouchTargetSizeAttr != null && minTouchTargetSizeAttr.type == TypedValue.TYPE_DIMENSION)
                minTouchTargetSizeAttr.getDimension(context.resources.displayMetrics)
            else
                context.resources.getDimension(R.dimen.mtrl_min_touch_target_size)).toInt()
        }


        /** Returns the specific theme attribute or throws an exception.  */
        fun requireThemeAttr(
            context: Context, attribute: Int, caller: String): TypedValue {
            // A missing attribute fails with a message naming the caller and the attribute's
            // resource name.
            val tv = resolveThemeAttr(context, attribute)
            if (tv != null) {
                return tv
            }
            throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You "
                            + "can either set the attribute in your theme or update your theme to inherit from "
                            + "Theme.MaterialComponents (or a descendant).",
                    caller, context.resources.getResourceName(attribute)))
        }

        /** Sets [Outline] of the view with a path using appropriate API level calls.  */

        fun setOutlinePath(outline: Outline, outlinePath: Path): Unit {
            when {
                // The three levels are checked newest first, so each device takes exactly one
                // branch.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    OutlineCompatApi30.setPath(outline, outlinePath)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    try {
                        OutlineCompat.setPath(outline, outlinePath)
                    } catch (e: IllegalArgumentException) {
                        // Ignore IllegalArgumentException thrown on API 29
                    }
                }
                else -> {
                    // Below API 29 only convex paths are set
                    if (outlinePath.isConvex) {
                        // On these levels a concave path leaves the outline unchanged.
                        OutlineCompat.setPath(outline, outlinePath)
                    }
                }
            }
        }


        /** Helper method for setting tint that works across all APIs.  */

        fun setTintCompat(drawable: Drawable, color: Int) {
            // Color.TRANSPARENT, which is 0, is read as "remove the tint" rather than as a color,
            // so a fully transparent tint cannot be applied through this helper.
            val hasColor = color != Color.TRANSPARENT
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                if (hasColor) {
                    // API 21 tints with a SRC_IN color filter. Clearing means removing the filter,
                    // not calling setTintList.
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                } else {
                    drawable.colorFilter = null
                }
            } else {
                if (hasColor) {
                    drawable.setTint(color)
                } else {
                    drawable.setTintList(null)
                }
            }
        }


        fun createStar(
            numVerticesPerRadius: Int,
            innerRadius: Float,
            rounding: b_2
        ): androidx.graphics.shapes.m_2 {
            // Only the inner radius is range-checked. The outer points are always placed at radius
            // 1, so innerRadius must lie strictly between 0 and 1.
            require(!(innerRadius <= 0)) { "Star radii must both be greater than 0" }
            require(!(innerRadius >= 1)) { "innerRadius must be less than radius" }

            // Each pass writes four floats, an outer point and then an inner point, so an array of
            // numVerticesPerRadius * 4 is filled exactly.
            val vertices = FloatArray(numVerticesPerRadius * 4)
            var index = 0
            for (i in 0 until numVerticesPerRadius) {
                val angle = n_2.b / numVerticesPerRadius

                // Outer points use even multiples of angle and inner points use odd multiples, so
                // the points alternate between radius 1 and innerRadius.
                val rp = n_2.e(1f, 2 * angle * i)
                vertices[index++] = android.support.v4.media.session.h_2.G(rp) + 0f
                vertices[index++] = android.support.v4.media.session.h_2.H(rp) + 0f

                val ri = n_2.e(innerRadius, angle * (i * 2 + 1))
                vertices[index++] = android.support.v4.media.session.h_2.G(ri) + 0f
                vertices[index++] = android.support.v4.media.session.h_2.H(ri) + 0f
            }

            return ShapeFactory.fromVertices(
                vertices,
                rounding,
                null,
                0f,
                0f
            )
        }


        fun contentEqualsRange(
            os: Array<Any?>,
            i: Int,
            size: Int,
            list: List<*>
        ): Boolean {
            // A length mismatch returns false before any element is read. Elements are compared
            // with equals, starting at i in os.
            if (size != list.size) return false
            for (index in 0 until size) {
                if (os[i + index] != list[index]) return false
            }
            return true
        }

        fun rethrowFatal(e: Throwable) {
            // Only virtual machine errors, ThreadDeath and linkage errors are thrown again. Any
            // other throwable returns normally so that the caller can handle it.
            when (e) {
                is VirtualMachineError -> throw e
                is ThreadDeath -> throw e
                is LinkageError -> throw e
            }
        }

        fun arrayToStringSafe(os: Array<Any?>, i: Int, size: Int, that: Any?): String {
            // size * 3 + 2 only sets the builder's starting capacity, and longer text still fits.
            val sb = StringBuilder(size * 3 + 2)
            sb.append("[")
            for (index in 0 until size) {
                if (index > 0) sb.append(", ")
                val value = os[i + index]
                // An element that is the owning collection itself, checked by identity, is printed
                // as "(this Collection)" so that its toString is not entered again. For example,
                // ["a", that] gives "[a, (this Collection)]".
                if (value === that) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(value)
                }
            }
            sb.append("]")
            return sb.toString()
        }

        /**
         * 从 android.R.style.Animation_Activity 样式中读取给定属性的资源ID。
         *
         * @param context 用于读取样式属性的上下文。
         * @param attr 需要查找的属性ID。
         * @return 找到时返回资源ID；否则返回-1。
         */
        fun getResourceIdFromAttr(context: Context, attr: Int): Int {
            // 根据 上下文和样式资源ID 获取自定义属性集合
            val attrs = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            // 尝试获取属性值，如果未找到，则返回 -1 表示没有找到。
            val resId = attrs.getResourceId(0, -1)
            // 使用完毕后，回收资源
            attrs.recycle()
            return resId
        }

        /**
         * 计算总间距，这是起始偏移量加上中间间距
         */
      fun totalSpacing(sizesSize: Int, spaceBefore: Float, spaceBetween: Float): Float {
            // With n items there are n - 1 gaps, and 0 items count as 0 gaps. For example, 4 items
            // with spaceBefore 8 and spaceBetween 2 give 8 + 2 * 3 = 14.
            return spaceBefore + spaceBetween * maxOf(0, sizesSize - 1)
        }

        fun Byte.toHexByte(): String {
            val hex = CharArray(2)
            val hexDigits = okio.internal.b_2.a
            // The high nibble comes first. The mask with 0xF keeps negative bytes in 0..15, so the
            // byte 0x3C uses digits 3 and 12 of hexDigits.
            hex[0] = hexDigits[(this.toInt() shr 4) and 0xF]
            hex[1] = hexDigits[this.toInt() and 0xF]
            return String(hex)
        }

        /**
         * 有项目时返回 start 加上 end 的一半，否则返回 start
         */
 fun spacingBefore(sizesSize: Int, start: Float, end: Float): Float {
            // For example, 3 items with start 4 and end 6 give 4 + 6 / 2 = 7, while 0 items give
            // 4.
            return if (sizesSize > 0) {
                start + end / 2f
            } else {
                start
            }
        }

        fun Float.formatFloat(): String {
            when {
                isNaN() -> return "NaN"
                // Non-finite values get fixed text before any scaling is done.
                isInfinite() -> return if (this < 0) "-Infinity" else "Infinity"
                else -> {
                    // This evaluates to 1 in every case, so the factor is 10 and one decimal place
                    // is kept.
                    val decimalPlaces = Math.max(1, 0)
                    val factor = Math.pow(10.0, decimalPlaces.toDouble()).toFloat()
                    val scaled = this * factor
                    val truncated = scaled.toInt()
                    // The rounding is half-up on the scaled value. For example, 2.36 scales to
                    // 23.6, rounds up to 24 and gives 2.4, while 2.34 gives 2.3.
                    val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor

                    return if (decimalPlaces > 0) {
                        rounded.toString()
                    } else {
                        rounded.toInt().toString()
                    }
                }
            }
        }

        /**
         * count 大于 0 时返回 end 加上 arraySize 的一半，否则返回 start
         */
        fun spacingAfter(start: Float, end: Float, arraySize: Float, i: Int): Float {
            // For example, i = 2 with end 10 and arraySize 4 gives 10 + 4 / 2 = 12, and i = 0
            // gives start.
            return if (i > 0) {
                end + arraySize / 2f
            } else {
                start
            }
        }

        /**
         * d1 满足 a_2.d0 时返回 d2；否则 d2 不满足 a_2.d0 且两值不等时返回 NaN，其余返回 d1。
         */
        fun combineNan(d1: Double, d2: Double): Double {
            if (com.google.common.primitives.a_2.d0(d1)) {
                return d2
            }
            return if (!com.google.common.primitives.a_2.d0(d2) && d1 != d2) Double.NaN else d1
        }

        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values is negative whenever either one is negative. Testing size -
            // offset avoids overflowing offset + byteCount. For example, size 10, offset 4 and
            // byteCount 7 throw, because 6 < 7.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        fun checkRadix(radix: Int) {
            // For example, radix 37 fails with "radix 37 was not in valid range 2..36".
            require(radix in 2..36) {
                "radix $radix was not in valid range ${IntRange(2, 36)}"
            }
        }

        fun checkCheckedException(t: Throwable?) {
            // Validate.isTrue throws IllegalArgumentException when the condition is false. Null,
            // any RuntimeException and any Error are rejected, while an IOException passes.
            org.apache.commons.lang3.Validate.isTrue(
                t != null && t !is RuntimeException && t !is Error, "Not a checked exception: $t"
            )
        }


        //返回一个默认圆形
        fun createCircle(numVertices: Int, flags: Int): androidx.graphics.shapes.m_2 {
            // Bit 0 of flags fixes the vertex count at 8 and ignores numVertices. Otherwise
            // numVertices is used and must be at least 3.
            val n = if ((flags and 1) != 0) 8 else numVertices
            require(n >= 3) { "Circle must have at least three vertices" }
            val theta = n_2.b / n
            // 半径按 1/cos(theta) 放大
            val apothem = 1 / Math.cos(theta.toDouble()).toFloat()
            return ShapeFactory.regularPolygon(
                n,
                apothem,
                0f,
                0f,
                b_2(1.0f, 2),
                null
            )
        }


       fun clampFloat(value: Float, minValue: Float, maxValue: Float): Float {
            // The lower bound is checked first. When minValue exceeds maxValue, a value below
            // minValue returns minValue, and a NaN value fails both comparisons and is returned as
            // NaN.
            if (value < minValue) {
                return minValue
            }
            if (value > maxValue) {
                return maxValue
            }
            return value
        }

       fun clampInt(value: Int, minValue: Int, maxValue: Int): Int {
            // The same order applies as in clampFloat. For example, value 12 with bounds 0 and 10
            // gives 10.
            if (value < minValue) {
                return minValue
            }
            if (value > maxValue) {
                return maxValue
            }
            return value
        }

        fun combineDrawableLayers(
            baseLayer: Drawable?,
            layerToDraw: Drawable?,
            targetWidth: Int,
            targetHeight: Int
        ): Drawable? {
            // If either layer is null, the other one is returned without wrapping.
            if (baseLayer == null) {
                return layerToDraw
            } else if (layerToDraw == null) {
                return baseLayer
            }
            // -1 means that no size was given for that side. Only when both sides are given does
            // the pre-M path wrap the icon in an inset drawable.
            val explicitSize = targetWidth != -1 && targetHeight != -1

            var iconWidth = targetWidth
            var iconHeight = targetHeight
            // A missing target size falls back to the icon's intrinsic size, and then to the base
            // layer's size when the icon reports -1.
            if (iconWidth == -1) {
                iconWidth = layerToDraw.intrinsicWidth
                if (iconWidth == -1) {
                    iconWidth = baseLayer.intrinsicWidth
                }
            }
            if (iconHeight == -1) {
                iconHeight = layerToDraw.intrinsicHeight
                if (iconHeight == -1) {
                    iconHeight = baseLayer.intrinsicHeight
                }
            }

            // An icon larger than the base is scaled down to fit it while keeping its aspect
            // ratio. For example, a 48x32 icon on a 24x24 base has ratio 1.5 and becomes 24x16.
            if (iconWidth > baseLayer.intrinsicWidth || iconHeight > baseLayer.intrinsicHeight) {
                val iconAspectRatio = iconWidth.toFloat() / iconHeight
                val baseAspectRatio = baseLayer.intrinsicWidth.toFloat() / baseLayer.intrinsicHeight
                if (iconAspectRatio >= baseAspectRatio) {
                    iconWidth = baseLayer.intrinsicWidth
                    iconHeight = (iconWidth / iconAspectRatio).toInt()
                } else {
                    iconHeight = baseLayer.intrinsicHeight
                    iconWidth = (iconAspectRatio * iconHeight).toInt()
                }
            }

            val layerDrawable: LayerDrawable
            // From API M, the layer's size and placement are set through ApiCompat on the
            // LayerDrawable. Earlier levels center the icon with layer insets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerDrawable = LayerDrawable(arrayOf(baseLayer, layerToDraw))
                ApiCompat.applyLayerSize(layerDrawable, iconWidth, iconHeight)
                ApiCompat.applyLayerGravity(layerDrawable)
            } else {
                val drawable =
                    if (explicitSize) InsetDrawable2(layerToDraw, iconWidth, iconHeight) else layerToDraw
                layerDrawable = LayerDrawable(arrayOf(baseLayer, drawable))
                val width = baseLayer.intrinsicWidth
                val height = baseLayer.intrinsicHeight
                // The insets center the icon and are clamped at 0. Integer division drops odd
                // pixels, so a 24x24 base with a 24x16 icon gets insets of 0 horizontally and 4
                // vertically.
                val horizontalInset = Math.max((width - iconWidth) / 2, 0)
                val verticalInset = Math.max((height - iconHeight) / 2, 0)
                layerDrawable.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset)
            }
            return layerDrawable
        }
        /**
         * 构建 4 字节的小端字节数组：UUID 的低 8 位、固定值 1、flags 的低 16 位。
         *
         * @param UUID 写入第一个字节的值。
         * @param flags 写入最后两个字节的值。
         * @return 包含四个字节的数组。
         */

        @JvmStatic
        fun buildHeaderBytes(UUID: Int, flags: Int): ByteArray {
            // The buffer is exactly four bytes long: a one-byte field, the version byte, and a
            // two-byte short.
            val buffer = ByteBuffer.allocate(4)
            buffer.order(ByteOrder.LITTLE_ENDIAN)

            // toByte keeps only the low 8 bits, and putShort in little-endian order writes the low
            // byte first. For example, UUID 0x1A3 and flags 0x0102 give A3 01 02 01.
            buffer.put(UUID.toByte())
            val headerVersion = 1
            buffer.put(headerVersion.toByte())
            buffer.putShort(flags.toShort())

            return buffer.array()
        }

        /** The type of a tool packet: the first byte of its header, as buildHeaderBytes writes it. */
        @JvmStatic
        fun readPacketType(packet: ByteArray): Int = packet[0].toInt() and 0xFF

       

          fun applyTintList(
              drawable: Drawable?,
              tint: ColorStateList?,
              tintMode: PorterDuff.Mode?,
              shouldMutate: Boolean
          ): Drawable? {
              var drawable = drawable
              if (drawable == null) {
                  return null
              }

              // Wrap our drawable in a compatible tint helper.
              if (tint != null) {
                  // When a tint is given, the result is a new wrapped and mutated drawable.
                  // Callers must keep the returned value, not the argument.
                  drawable = DrawableCompat.wrap(drawable).mutate()
                  if (tintMode != null) {
                      drawable.setTintMode(tintMode)
                  }
              } else if (shouldMutate) {
                  // Without a tint, the same drawable reference is returned. It is mutated first
                  // only when shouldMutate is true.
                  drawable.mutate()
              }

              return drawable
          }



    fun Char.decimalDigitValue(): Int {
        // Character.digit with radix 10 also accepts non-ASCII Unicode decimal digits, and returns
        // -1 for anything else, which is turned into IllegalArgumentException.
        val d = Character.digit(this, 10)
        if (d < 0) {
            throw IllegalArgumentException("Char ${this} is not a decimal digit")
        }
        return d
    }

    fun charEquals(c1: Char, c2: Char, ignoreCase: Boolean): Boolean {
        if (c1 == c2) {
            return true
        }
        if (!ignoreCase) {
            return false
        }
        // Characters are compared as uppercase first, then as the lowercase of those uppercase
        // forms. The second check matches pairs whose uppercase forms differ but share a lowercase
        // form.
        val upper1 = Character.toUpperCase(c1)
        val upper2 = Character.toUpperCase(c2)
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)
    }

    fun intEquals(first: Int, second: Int): Boolean = first == second

    /**
     * Compares two byte arrays within the specified ranges for equality.
     *
     * @param aFromIndex first index (inclusive) of a to be compared
     * @param bFromIndex first index (inclusive) of b to be compared
     * @param bytesCount number of bytes to compare
     * @param a First array to compare
     * @param b Second array to compare
     */
    fun regionEquals(aFromIndex: Int, bFromIndex: Int, bytesCount: Int, a: ByteArray, b: ByteArray): Boolean {
        // No bounds check is made up front: a range past either array throws
        // ArrayIndexOutOfBoundsException. A bytesCount of 0 or less returns true.
        for (index in 0 until bytesCount) {
            if (a[aFromIndex + index] != b[bFromIndex + index]) {
                return false
            }
        }
        return true
    }


        /**
         * The Android key code is handed to ComposeResourceColors.keyFromCode, and its Long result
         * is returned unchanged.
         */
        fun keyEventToKey(event: KeyEvent): Long = ComposeResourceColors.keyFromCode(event.keyCode)

        fun getKeyActionType(event: KeyEvent): Int = when (event.action) {
            // Down maps to 2 and up to 1. Every other action, such as ACTION_MULTIPLE, maps to 0.
            KeyEvent.ACTION_DOWN -> 2
            KeyEvent.ACTION_UP -> 1
            else -> 0
        }

        fun getErrorMessage(context: ToolboxApplication, e: Throwable): String {

            // HTTP errors always get the generic retry message. I/O and timeout errors first check
            // connectivity, so that offline users see the no-connection text. Any other throwable
            // gives an empty string, which callers must treat as "no message".
            return when {
                (e is HttpException) ->
                    LinkUtils.getLocalizedContext(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                (e is IOException) || (e is TimeoutException) -> if (!LinkUtils.isNetworkConnected(context)) {
                    LinkUtils.getLocalizedContext(context).getString(R.string.no_internet_connection)
                } else {
                    LinkUtils.getLocalizedContext(context).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem)
                }
                else -> ""

            }
        }
        fun addCheckedState(states: IntArray): IntArray {
            for (i in states.indices) {
                // The scan stops at the first state_checked or the first 0 slot, whichever comes
                // first.
                when (states[i]) {
                    // If the array already holds state_checked, the same array instance is
                    // returned, not a copy.
                    android.R.attr.state_checked -> return states
                    0 -> {
                        // The first free 0 slot is filled in a clone, and the input array is left
                        // untouched. For example, [A, 0, 0] gives [A, state_checked, 0].
                        val nonEmptyStateSet = states.clone()
                        nonEmptyStateSet[i] = android.R.attr.state_checked
                        return nonEmptyStateSet
                    }
                }
            }

            // With no free slot the array grows by one. For example, [A] gives [A, state_checked],
            // and an empty array gives [state_checked].
            return Arrays.copyOf(states, states.size + 1).also {
                it[it.size - 1] = android.R.attr.state_checked
            }
        }



        /**
         * Get the [ColorStateList] of a [Drawable]. Returns null if there's no color list.
         */
        fun getColorStateList2(drawable: Drawable): ColorStateList? {
            return when {
                // Get color list from ColorDrawable by returning non-null ColorStateList.
                drawable is ColorDrawable -> {
                    // A plain ColorDrawable gives a list with its one color for every state.
                    ColorStateList.valueOf(drawable.color)
                }
                // ColorStateListDrawable is only checked on API Q and later. Any other drawable,
                // or this one on older devices, gives null.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        drawable is ColorStateListDrawable -> drawable.colorStateList
                else -> null
            }
        }

    }

    /**
     * These four abstract members are the only instance members of the class, so a subclass has to
     * implement all of them, and each one takes a Class.
     */
    abstract fun isSupported(type: Class<*>): Boolean

    /**
     * For the given type and one of its fields, an implementation has to return a Method object;
     * it cannot return null.
     */
    abstract fun findAccessor(type: Class<*>, field: Field): Method

    abstract fun findConstructor(type: Class<*>): Constructor<*>

    abstract fun getNames(type: Class<*>): Array<String>
}
