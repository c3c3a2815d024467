/*
 * Handles the buttons of the control-mode profile dialog. clickId 0 only dismisses the dialog. Any
 * other id writes the selected profile's mode to the selected tool of the ControlModeFragment
 * reached through the dialog helper, then dismisses. A RegisteredBLEPressTool gets the value after
 * a short timer, through RegisteredToolsFetcher with its Bluetooth auth key, and
 * ToolParameterObserver receives the result. A RegisteredBLEGenericTool gets a parameter write
 * through the tool manager, and a ControlModeChangeObserver kept on the view model receives the
 * result. Both chains subscribe on e_2.a and deliver on the Android main thread.
 */
package com.welsafen.softwaresolutions.link.fragments

import Pt11PbMessage.Pt11PbMsg.ParameterCommand
import android.view.View
import com.welsafen.softwaresolutions.link.dal.remote.RegisteredToolsFetcher
import com.welsafen.softwaresolutions.link.managers.ResponseMapper as FallbackResumeFunction
import com.welsafen.softwaresolutions.link.managers.BleOperationResultMapper as ResponseMappers
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ParameterAccess
import com.welsafen.softwaresolutions.link.model.genericTool.ParameterAccessAsValueType
import com.welsafen.softwaresolutions.link.viewmodels.ControlModeChangeObserver
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterFunction
import com.welsafen.softwaresolutions.link.viewmodels.ToolParameterObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class ControlModeClickListener(
  val fragment: SelectToolProfileFragment,
  val clickId: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    val selectFragment = fragment
    when (clickId) {
      0 -> selectFragment.dismiss()
      else -> {
        val controlModeCallback = selectFragment.dialogHelper
        // The first selected item wins; if none is selected, the !! below throws
        // NullPointerException.
        val iterator = selectFragment.viewModel.items.iterator()
        var selectedOption: ProfileItem? = null
        while (iterator.hasNext()) {
          val option = iterator.next() as ProfileItem
          if (option.selected) {
            selectedOption = option
            break
          }
        }
        val toolFragment = controlModeCallback.d as ControlModeFragment
        var mode = 0
        // Save is disabled and the buttons are updated before any write starts, whatever the tool
        // type.
        toolFragment.setSaveEnabled(false)
        toolFragment.updateButtons(0, true)
        val viewModel = toolFragment.viewModel
        // Option mode 2 is written as control value 1, any other as 0
        if (selectedOption!!.id == 2) {
          mode = 1
        }
        val registeredTool = viewModel.selectedTool
        if (registeredTool is RegisteredBLEPressTool) {
          val bluetoothAuthKey = registeredTool.bluetoothAuthKey
          viewModel.connectionManager.response.setSuspended(true)
          // Waits 2000 ms while connectivity reports syncing, otherwise 500 ms, before the fetcher
          // runs. The boolean passed to the fetcher is true only for mode 1. The timeout fails the
          // chain if no item arrives within 10 s.
          val delay = if (viewModel.connectivity.isSyncing())
            Observable.timer(2000L, TimeUnit.MILLISECONDS)
          else
            Observable.timer(500L, TimeUnit.MILLISECONDS)
          delay
            .concatMap(RegisteredToolsFetcher(viewModel, bluetoothAuthKey, mode != 0))
            .timeout(10L, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ToolParameterObserver(viewModel, 1))
        } else if (registeredTool is RegisteredBLEGenericTool) {
          val refreshObservable = viewModel.buildPriorityRequest()
          // The observer is stored on the view model first; the same instance is subscribed below
          // through !!.
          viewModel.commandObserver = ControlModeChangeObserver(viewModel, true, refreshObservable)
          val genericToolManager = viewModel.toolManager
          val command = ParameterCommand.PC_WRITE
          val type = ParameterAccessAsValueType.OPTION
          // Writes parameter 31 with PC_WRITE as an OPTION value, using mode as the value, tagged
          // CHANGE_CONTROL_MODE at VERY_HIGH priority.
          val writeObservable = genericToolManager.accessParameters(
            ParameterAccess(31, command, mode, type), null, "CHANGE_CONTROL_MODE",
            BleOperationPriority.VERY_HIGH,
          )
            .map(ResponseMappers.writeCommandSuccessCheckAlt)
          // A write slower than 5 s, or any other error, is handed to FallbackResumeFunction(12).
          // Each item that follows then passes through ToolParameterFunction(viewModel, 2).
          writeObservable.timeout(5L, TimeUnit.SECONDS)
            .onErrorResumeNext(FallbackResumeFunction(12).asStep())
            .concatMap(ToolParameterFunction(viewModel, 2).asStep())
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a).observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewModel.commandObserver!!)
        }
        // Dismisses right after subscribing, without waiting for the write. A tool of any other
        // type skips the write but the dialog is still dismissed.
        selectFragment.dismiss()
      }
    }
  }
}
