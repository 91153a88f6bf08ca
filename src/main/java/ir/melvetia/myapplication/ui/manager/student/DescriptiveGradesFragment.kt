/*
 * Shows a student's descriptive grades as HTML in a WebView. The view model is built through a
 * factory around the DAO from AppDatabase and exposes tableHtml as LiveData. The fragment observes
 * it with the view lifecycle and reloads the WebView on each new value. Loading starts from the
 * nationalCode argument and is skipped when that argument is missing.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.databinding.FragmentDescriptiveGradesBinding
import ir.melvetia.myapplication.factory.DescriptiveGradeVMFactory
import ir.melvetia.myapplication.viewmodel.DescriptiveGradesViewModel2

class DescriptiveGradesFragment : Fragment() {

    private var _binding: FragmentDescriptiveGradesBinding? = null
    private val binding get() = _binding!!

    /**
     * The factory lambda runs on first access to viewModel, which happens in onViewCreated, so
     * requireContext is valid by then.
     */
    private val viewModel: DescriptiveGradesViewModel2 by viewModels {
        val dao = AppDatabase.getDatabase(requireContext()).descriptiveGradeDao()
        DescriptiveGradeVMFactory(dao)
    }

    // ارگومان nationalCode از Bundle
    private val nationalCode: String by lazy {
        // A missing bundle or key becomes an empty string, which onViewCreated treats as nothing
        // to load.
        arguments?.getString("nationalCode") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDescriptiveGradesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // تنظیمات WebView
        binding.gradesWebView.settings.javaScriptEnabled = true
        binding.gradesWebView.webViewClient = WebViewClient()

        // مشاهده HTML از ViewModel و بارگذاری در WebView
        viewModel.tableHtml.observe(viewLifecycleOwner) { html ->
            binding.gradesWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }


        Log.d("nationalCode00001",nationalCode)
        // دریافت داده‌ها بر اساس nationalCode
        if (nationalCode.isNotEmpty()) {
            // onViewCreated runs each time the view is recreated, for example on return from the
            // back stack, so this call repeats with the same code.
            viewModel.loadGrades(nationalCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here lets the destroyed view hierarchy be collected while the
        // fragment instance lives on.
        _binding = null
    }
}
